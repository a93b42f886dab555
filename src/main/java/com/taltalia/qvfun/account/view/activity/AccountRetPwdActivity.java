/*
 * Starts the reset-password flow: the user types an account, and the send button is enabled only
 * while bindNonEmptyCheck reports a non-empty value. Send passes the text to AccountPresenter,
 * built with ResetPasswordModel, and when showAccount is called the AccountInfo goes to
 * AccountRetPwdVerifyActivity under the extra intent_account_info before this screen closes. An
 * inherited accountInfo, when present, fills the account field in advance.
 */
package com.taltalia.qvfun.account.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.account.contract.AccountContract;
import com.taltalia.qvfun.account.common.BaseSignActivity;
import com.taltalia.qvfun.account.presenter.AccountPresenter;
import com.taltalia.qvfun.account.model.ResetPasswordModel;
import com.taltalia.qvfun.account.model.bean.AccountInfo;
import com.taltalia.qvfun.publico.config.InputValidator;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvfun.publico.widget.MyTitleBackground;

import es.golmar.g2callplus.R;

/**
 * 忘记密码，通过邮箱、手机获取的验证码进行验证
 */
public class AccountRetPwdActivity extends BaseSignActivity implements AccountContract.View2 {


    @BindView(R.id.cev_account)
    MyCheckEditView cevAccount;
    @BindView(R.id.bt_send_email)
    Button btSendEmail;
    @BindView(R.id.tb_main)
    MyTitleBackground tbMain;

    @Override
    public BasePresenter2 createPresenter() {
        return providePresenter();
    }

    public AccountContract.Presenter providePresenter() {
        return new AccountPresenter(new ResetPasswordModel(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_reset_password));
        mTitlebar.getCenterTextView().setTextColor(getResources().getColor(R.color.colorPrimary));
        // Disabled at first so the button cannot be used before the validator first reports.
        btSendEmail.setEnabled(false);
    }

    @Override
    public void initViews() {
        setupLoadingView(tbMain);
        InputValidator.applyUsernameFilter(cevAccount);
        InputValidator.bindNonEmptyCheck(cevAccount, this::setSendEnabled);
    }

    private void setSendEnabled(boolean isValid) {
        btSendEmail.setEnabled(isValid);
    }

    @Override
    public void setListeners() {
        if (accountInfo != null) {
            // With a null accountInfo the field stays as laid out; otherwise the known account is
            // shown, so the user need not type it again.
            cevAccount.setEditText(accountInfo.getAccount());
        }
    }

    private static void putAccountInfo(AccountInfo accountInfo, Intent intent) {
        // AccountRetPwdVerifyActivity has to read the same key, and this putExtra overload only
        // accepts an AccountInfo that is Serializable or Parcelable.
        intent.putExtra("intent_account_info", accountInfo);
    }

    @Override
    public void showAccount(AccountInfo accountInfo) {
        openActivity(AccountRetPwdVerifyActivity.class,
                intent -> putAccountInfo(accountInfo, intent));
        // Closing here means Back from the verify screen skips this one.
        finish();
    }

    @OnClick({R.id.bt_send_email, R.id.cl_background})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_send_email:
                // A second empty check at click time shows key_input_empty instead of submitting,
                // even if the button was somehow enabled.
                if (TextUtils.isEmpty(cevAccount.getInputText())) {
                    showToast(R.string.key_input_empty);
                    return;
                }
                ((AccountContract.Presenter) getPresenter()).submitAccount(cevAccount.getInputText());
                break;
            case R.id.cl_background:
                hideKeyboard();
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_reset_pwd;
    }
}
