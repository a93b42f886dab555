/*
 * Connects DeviceSecurityActivity's three option rows to its fields and sends taps on each row to
 * the single onViewClick method, which tells them apart by view id. The constructor fills all
 * three fields and keeps a private reference to each clickable view. unbind may run only once: it
 * nulls the activity fields, removes the three listeners and then lets the base binding clear its
 * own views.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

import es.golmar.g2callplus.R;

public class DeviceSecurityActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceSecurityActivity target;

  /**
   * These view fields let unbind remove listeners after the activity's own fields have already
   * been cleared.
   */
  private View viewChangePassword;

  private View viewConfirmUnlock;

  private View viewConfirmAlarm;

  public DeviceSecurityActivity_ViewBinding(final DeviceSecurityActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id and puts the quoted description in the
    // error, so a missing row fails at bind time rather than as a later null.
    view = Utils.findRequiredView(source, R.id.ov_change_password, "field 'ovModifyPassword' and method 'onViewClick'");
    target.ovModifyPassword = Utils.castView(view, R.id.ov_change_password, "field 'ovModifyPassword'", MyOptionView.class);
    viewChangePassword = view;
    // Each row gets its own debounced listener, but every listener forwards the tapped view, so
    // onViewClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_confirm_unlock, "field 'ovConfirmUnlock' and method 'onViewClick'");
    target.ovConfirmUnlock = Utils.castView(view, R.id.ov_confirm_unlock, "field 'ovConfirmUnlock'", MyOptionView.class);
    viewConfirmUnlock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_confirm_alarm, "field 'ovConfirmAlarm' and method 'onViewClick'");
    target.ovConfirmAlarm = Utils.castView(view, R.id.ov_confirm_alarm, "field 'ovConfirmAlarm'", MyOptionView.class);
    viewConfirmAlarm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceSecurityActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ovModifyPassword = null;
    target.ovConfirmUnlock = null;
    target.ovConfirmAlarm = null;

    // The anonymous listeners capture the activity, so removing them stops the views from keeping
    // it reachable after unbind.
    viewChangePassword.setOnClickListener(null);
    viewChangePassword = null;
    viewConfirmUnlock.setOnClickListener(null);
    viewConfirmUnlock = null;
    viewConfirmAlarm.setOnClickListener(null);
    viewConfirmAlarm = null;

    // The base binding is released last, after this class has cleared its own references.
    super.unbind();
  }
}
