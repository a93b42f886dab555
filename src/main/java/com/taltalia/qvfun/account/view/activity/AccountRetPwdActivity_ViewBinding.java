/*
 * Butter Knife binding for AccountRetPwdActivity: it assigns cevAccount, btSendEmail and tbMain
 * from the source view and sends clicks on bt_send_email and cl_background to onViewClicked
 * through DebouncingOnClickListener. unbind undoes this once, clearing the fields and listeners
 * before the parent binding runs.
 */
package com.taltalia.qvfun.account.view.activity;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvfun.publico.widget.MyTitleBackground;

import es.golmar.g2callplus.R;

public class AccountRetPwdActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private AccountRetPwdActivity target;

  private View btSendEmailView;

  /**
   * cl_background is bound only for its click and has no field in the activity, so this is the
   * only reference unbind can use.
   */
  private View clBackgroundView;

  public AccountRetPwdActivity_ViewBinding(final AccountRetPwdActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.cevAccount = Utils.findRequiredViewAsType(source, R.id.cev_account, "field 'cevAccount'", MyCheckEditView.class);
    view = Utils.findRequiredView(source, R.id.bt_send_email, "field 'btSendEmail' and method 'onViewClicked'");
    target.btSendEmail = Utils.castView(view, R.id.bt_send_email, "field 'btSendEmail'", Button.class);
    btSendEmailView = view;
    // DebouncingOnClickListener ignores clicks that follow the previous one too closely, so a fast
    // double tap on send reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tbMain = Utils.findRequiredViewAsType(source, R.id.tb_main, "field 'tbMain'", MyTitleBackground.class);
    view = Utils.findRequiredView(source, R.id.cl_background, "method 'onViewClicked'");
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
    AccountRetPwdActivity target = this.target;
    // The first unbind sets target to null, so a second one throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cevAccount = null;
    target.btSendEmail = null;
    target.tbMain = null;

    btSendEmailView.setOnClickListener(null);
    btSendEmailView = null;
    clBackgroundView.setOnClickListener(null);
    clBackgroundView = null;

    super.unbind();
  }
}
