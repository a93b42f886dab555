/*
 * Butter Knife binding for AccountExistHintActivity: the constructor finds tvHint and btChange in
 * the source view and sends clicks on bt_change and bt_reset_password to onViewClicked through
 * DebouncingOnClickListener. unbind may run only once: it clears the activity's fields and both
 * click listeners and then lets the parent binding release its own views.
 */
package com.taltalia.qvfun.account.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class AccountExistHintActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private AccountExistHintActivity target;

  private View btChangeView;

  /**
   * The reset-password button has no field in the activity, so this reference is the only way
   * unbind can detach its listener.
   */
  private View resetPasswordView;

  public AccountExistHintActivity_ViewBinding(final AccountExistHintActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_change, "field 'btChange' and method 'onViewClicked'");
    target.btChange = Utils.castView(view, R.id.bt_change, "field 'btChange'", Button.class);
    btChangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // bt_reset_password is looked up only for its click, which is why no target field is assigned.
    view = Utils.findRequiredView(source, R.id.bt_reset_password, "method 'onViewClicked'");
    resetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountExistHintActivity target = this.target;
    // A second unbind finds target already null and throws rather than clearing the bindings
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHint = null;
    target.btChange = null;

    btChangeView.setOnClickListener(null);
    btChangeView = null;
    resetPasswordView.setOnClickListener(null);
    resetPasswordView = null;

    super.unbind();
  }
}
