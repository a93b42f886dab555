package com.taltalia.qvfun.share.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

/**
 * Binds the accept screen's views by id. Every view is required, so a layout missing any of these
 * ids fails when the binding is built.
 */
public class FriendAcceptShareActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private FriendAcceptShareActivity target;

  private View acceptView;
  private View refuseView;

  public FriendAcceptShareActivity_ViewBinding(FriendAcceptShareActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.vHeader = Utils.findRequiredView(source, R.id.v_header, "field 'vHeader'");
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
    target.tvMemoName = Utils.findRequiredViewAsType(source, R.id.tv_memo_name, "field 'tvMemoName'", TextView.class);
    target.tvDevice = Utils.findRequiredViewAsType(source, R.id.tv_device, "field 'tvDevice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_accept, "field 'btAccept' and method 'onViewClicked'");
    target.btAccept = Utils.castView(view, R.id.bt_accept, "field 'btAccept'", Button.class);
    acceptView = view;
    // Debounced listener, so rapid repeat taps are dropped and accept cannot start two status
    // requests at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_refuse, "field 'btRefuse' and method 'onViewClicked'");
    target.btRefuse = Utils.castView(view, R.id.bt_refuse, "field 'btRefuse'", Button.class);
    refuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivDeviceIcon = Utils.findRequiredViewAsType(source, R.id.iv_device_icon, "field 'ivDeviceIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Calling unbind a second time throws rather than clearing twice.
    FriendAcceptShareActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields is what lets the activity's tvAccount null check detect a destroyed
    // screen when a late status callback arrives.
    target.vHeader = null;
    target.ivAvatar = null;
    target.tvAccount = null;
    target.tvMemoName = null;
    target.tvDevice = null;
    target.btAccept = null;
    target.btRefuse = null;
    target.ivDeviceIcon = null;

    // Detaching listeners drops the references they hold to the activity.
    acceptView.setOnClickListener(null);
    acceptView = null;
    refuseView.setOnClickListener(null);
    refuseView = null;

    // The parent clears its own bindings last, after this class has released its fields.
    super.unbind();
  }
}
