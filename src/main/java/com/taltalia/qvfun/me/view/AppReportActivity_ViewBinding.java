/*
 * Connects the report screen's input views to the AppReportActivity fields and sends taps on the
 * submit button and on the background layout to its onViewClicked. The constructor first lets the
 * title-bar superclass bind its own views. It then finds each required view in the source
 * hierarchy and assigns it, and keeps the two clickable views so their listeners can be detached
 * later. unbind reverses all of this and can run once per binding, because a second call throws.
 */
package com.taltalia.qvfun.me.view;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class AppReportActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private AppReportActivity target;

  /**
   * Kept apart from target.btSubmit so unbind can still reach the view and clear its listener
   * after the activity fields are nulled.
   */
  private View btSubmitView;

  private View clBackgroundView;

  public AppReportActivity_ViewBinding(final AppReportActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.etTitle = Utils.findRequiredViewAsType(source, R.id.et_title, "field 'etTitle'", EditText.class);
    target.etMain = Utils.findRequiredViewAsType(source, R.id.et_main, "field 'etMain'", EditText.class);
    target.spDevice = Utils.findRequiredViewAsType(source, R.id.sp_device, "field 'spDevice'", Spinner.class);
    target.cbSendLog = Utils.findRequiredViewAsType(source, R.id.cb_send_log, "field 'cbSendLog'", CheckBox.class);
    // The description string becomes part of the exception message Butter Knife raises when the id
    // is missing from the layout, so a wrong layout fails here at bind time, not later with a null
    // field.
    view = Utils.findRequiredView(source, R.id.bt_submit, "field 'btSubmit' and method 'onViewClicked'");
    target.btSubmit = Utils.castView(view, R.id.bt_submit, "field 'btSubmit'", Button.class);
    btSubmitView = view;
    // The debouncing listener ignores repeated taps that arrive in quick succession, so a double
    // tap on submit reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The background layout shares onViewClicked with the submit button, so the activity must tell
    // the two apart by view id.
    view = Utils.findRequiredView(source, R.id.cl_background, "field 'clBackground' and method 'onViewClicked'");
    target.clBackground = Utils.castView(view, R.id.cl_background, "field 'clBackground'", ConstraintLayout.class);
    clBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AppReportActivity target = this.target;
    // target is cleared straight after this check, so any later unbind on the same binding hits
    // the exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etTitle = null;
    target.etMain = null;
    target.spDevice = null;
    target.cbSendLog = null;
    target.btSubmit = null;
    target.clBackground = null;

    btSubmitView.setOnClickListener(null);
    btSubmitView = null;
    clBackgroundView.setOnClickListener(null);
    clBackgroundView = null;

    // The superclass unbinds last, after this class has released its own fields and listeners.
    super.unbind();
  }
}
