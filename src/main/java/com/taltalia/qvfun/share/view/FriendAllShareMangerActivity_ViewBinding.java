package com.taltalia.qvfun.share.view;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

/**
 * Binds the two tab labels and sends taps on either one to onViewClick, which picks the tab by
 * view id.
 */
public class FriendAllShareMangerActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private FriendAllShareMangerActivity target;

  private View shareFromView;
  private View shareWithView;

  public FriendAllShareMangerActivity_ViewBinding(FriendAllShareMangerActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_share_from, "field 'tvShareFrom' and method 'onViewClick'");
    target.tvShareFrom = Utils.castView(view, R.id.tv_share_from, "field 'tvShareFrom'", TextView.class);
    shareFromView = view;
    // Debounced, so rapid repeat taps on the tabs are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_with, "field 'tvShareWith' and method 'onViewClick'");
    target.tvShareWith = Utils.castView(view, R.id.tv_share_with, "field 'tvShareWith'", TextView.class);
    shareWithView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    FriendAllShareMangerActivity target = this.target;
    // A second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShareFrom = null;
    target.tvShareWith = null;

    // Detaching listeners releases their reference to the activity before the parent clears its
    // own bindings.
    shareFromView.setOnClickListener(null);
    shareFromView = null;
    shareWithView.setOnClickListener(null);
    shareWithView = null;

    super.unbind();
  }
}
