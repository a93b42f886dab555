/*
 * Butter Knife binding for AccountPasswordModifyActivity: it assigns the three password views, the
 * confirm button and llMain, and sends clicks on bt_confirm and ll_background to onClick through
 * DebouncingOnClickListener. Views are fetched with findRequiredView, so a layout without one of
 * these ids makes the constructor throw instead of leaving a null field. unbind clears every
 * assigned field and both listeners once and then defers to the parent binding.
 */
package com.taltalia.qvfun.account.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.view.MyPasswordEditView;

import es.golmar.g2callplus.R;

public class AccountPasswordModifyActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private AccountPasswordModifyActivity target;

  private View btConfirmView;

  /**
   * ll_background has no field in the activity, so this reference exists only so unbind can remove
   * its listener.
   */
  private View llBackgroundView;

  public AccountPasswordModifyActivity_ViewBinding(final AccountPasswordModifyActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.etCurrent = Utils.findRequiredViewAsType(source, R.id.et_current, "field 'etCurrent'", MyPasswordEditView.class);
    target.etNew = Utils.findRequiredViewAsType(source, R.id.et_new, "field 'etNew'", MyPasswordEditView.class);
    target.etConfirm = Utils.findRequiredViewAsType(source, R.id.et_confirm, "field 'etConfirm'", MyPasswordEditView.class);
    view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'onClick'");
    target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", Button.class);
    btConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_background, "method 'onClick'");
    llBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountPasswordModifyActivity target = this.target;
    // target is cleared on the first call, so calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etCurrent = null;
    target.etNew = null;
    target.etConfirm = null;
    target.btConfirm = null;
    target.llMain = null;

    // Removing the listeners matters because the anonymous listeners capture target, and would
    // otherwise keep the activity reachable through the views.
    btConfirmView.setOnClickListener(null);
    btConfirmView = null;
    llBackgroundView.setOnClickListener(null);
    llBackgroundView = null;

    super.unbind();
  }
}
