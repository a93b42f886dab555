/*
 * Binds the device input screen's views into the activity's fields and sends clicks on two of them
 * to its onViewClicked handler. The constructor finds each view by id in the source view and fails
 * if a required one is missing or has the wrong type. It keeps the two clicked views so unbind can
 * detach their listeners. unbind clears everything and may run only once.
 */
package com.taltalia.qvfun.device.add.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.view.MyClearEditView;
import com.taltalia.qvfun.publico.view.MyPasswordEditView;
import com.taltalia.qvfun.publico.widget.MyTitleBackground;

import es.golmar.g2callplus.R;

public class DeviceInfoInputActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceInfoInputActivity target;

  /**
   * Kept only so unbind can remove the confirm button's click listener.
   */
  private View viewBtConfirm;

  /**
   * The background view has no field on the activity, so this reference is the only handle unbind
   * has to detach its listener.
   */
  private View viewClBackground;

  public DeviceInfoInputActivity_ViewBinding(final DeviceInfoInputActivity target, View source) {
    super(target, source);

    this.target = target;

    target.tbMain = Utils.findRequiredViewAsType(source, R.id.tb_main, "field 'tbMain'", MyTitleBackground.class);
    target.etUid = Utils.findRequiredViewAsType(source, R.id.et_uid, "field 'etUid'", MyClearEditView.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", MyPasswordEditView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'onViewClicked'");
    target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", Button.class);
    viewBtConfirm = view;
    // The debouncing listener collapses rapid repeated taps before forwarding to onViewClicked,
    // which receives the clicked view and can tell the button from the background.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    // Only the click handler is bound here, so the view is kept locally and not written into the
    // activity.
    view = Utils.findRequiredView(source, R.id.cl_background, "method 'onViewClicked'");
    viewClBackground = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceInfoInputActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing views twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbMain = null;
    target.etUid = null;
    target.etPassword = null;
    target.btConfirm = null;
    target.tvHint = null;

    viewBtConfirm.setOnClickListener(null);
    viewBtConfirm = null;
    viewClBackground.setOnClickListener(null);
    viewClBackground = null;

    // Base-class bindings are cleared last, after this screen's own fields and listeners.
    super.unbind();
  }
}
