/*
 * Connects DeviceUnlockQrCodeDetailActivity to its layout: the constructor looks up the QR image
 * and the two text views by id and attaches debounced click listeners to the share, edit,
 * share-link and save views. All four listeners forward to the same onViewClicked, which tells
 * them apart by view id. unbind clears the fields and removes each listener, and throws on a
 * second call because target is already null.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class DeviceUnlockQrCodeDetailActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceUnlockQrCodeDetailActivity target;

  private View viewIvShare;

  private View viewIvEdit;

  private View viewClShareLink;

  private View viewIvSave;

  public DeviceUnlockQrCodeDetailActivity_ViewBinding(
      final DeviceUnlockQrCodeDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup fails with a message naming the field if the id is absent or the view has
    // another type.
    target.ivQrCode = Utils.findRequiredViewAsType(source, R.id.iv_qr_code, "field 'ivQrCode'", ImageView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvTimes = Utils.findRequiredViewAsType(source, R.id.tv_times, "field 'tvTimes'", TextView.class);
    View view;
    // The share, edit, share-link and save views are wired identically; onViewClicked relies on
    // the view passed in to choose the action.
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onViewClicked'");
    viewIvShare = view;
    // The debouncing listener ignores a click that comes too soon after one it just handled, so
    // one tap cannot start a save or share twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_edit, "method 'onViewClicked'");
    viewIvEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_share_link, "method 'onViewClicked'");
    viewClShareLink = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_save, "method 'onViewClicked'");
    viewIvSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceUnlockQrCodeDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the check above instead of running
    // twice.
    this.target = null;

    target.ivQrCode = null;
    target.tvTime = null;
    target.tvTimes = null;

    // Each of the four listeners is removed before its view reference is dropped, so none of the
    // views keeps a reference to the activity.
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
    viewIvEdit.setOnClickListener(null);
    viewIvEdit = null;
    viewClShareLink.setOnClickListener(null);
    viewClShareLink = null;
    viewIvSave.setOnClickListener(null);
    viewIvSave = null;

    super.unbind();
  }
}
