/*
 * Registration form where the user enters an email address or phone number plus a password and its
 * confirmation, then submits them to a RegisterPresenter. A mode field switches the account field
 * between email and phone checks. Each switch clears the field, rebinds the matching validator and
 * tells the presenter the new type. Validity flags for the account and the password pair come from
 * those validators and together decide whether sign-up is enabled. If an AccountInfo is present,
 * it refills the form. The presenter's callbacks then open the verification screen or an
 * account-exists hint, and this screen closes.
 */
package com.taltalia.qvfun.account.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.account.contract.RegisterContract;
import com.taltalia.qvfun.account.common.BaseSignActivity;
import com.taltalia.qvfun.account.presenter.RegisterPresenter;
import com.taltalia.qvfun.account.model.VerifyCodeModel;
import com.taltalia.qvfun.account.model.bean.AccountInfo;
import com.taltalia.qvfun.publico.config.InputValidator;
import com.taltalia.qvfun.publico.view.MyCheckEditView;

import es.golmar.g2callplus.R;

public class AccountSignUpActivity extends BaseSignActivity implements RegisterContract.View2 {
    /**
     * accountInfo.getType() is assigned straight to mode, so a restored type is read with this
     * numbering and also sent to the presenter as is.
     */
    private static final int MODE_EMAIL = 0;
    private static final int MODE_PHONE = 1;
    @BindView(R.id.cev_account)
    MyCheckEditView cevAccount;
    @BindView(R.id.cev_password)
    MyCheckEditView cevPassword;
    @BindView(R.id.cev_confirm_password)
    MyCheckEditView cevConfirmPassword;
    @BindView(R.id.bt_sign_up)
    Button btSignUp;
    @BindView(R.id.tv_mode)
    TextView tvMode;
    @BindView(R.id.ll_main)
    LinearLayout llMain;

    private int mode = MODE_EMAIL;
    /**
     * One callback is shared by the email and phone checks, so whichever validator is bound
     * reports into setAccountValid.
     */
    private InputValidator.CheckCallback modeListener;
    private boolean accountValid = false, passwordValid = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_up;
    }

    @Override
    public BasePresenter2 createPresenter() {
        return buildPresenter();
    }

    public RegisterContract.Presenter buildPresenter() {
        return new RegisterPresenter(new VerifyCodeModel(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_registration));
        mTitlebar.getCenterTextView().setTextColor(getResources().getColor(R.color.colorPrimary));
        mTitlebar.bringToFront();
        hideKeyboard();
    }

    @Override
    public void initViews() {
        // Must be set before updateMode first binds a validator, otherwise the validator would
        // receive a null callback.
        modeListener = this::setAccountValid;
        InputValidator.applyUsernameFilter(cevAccount);
        InputValidator.bindPasswordPair(cevPassword, cevConfirmPassword, this::setPasswordValid);
    }

    private void setAccountValid(boolean valid) {
        accountValid = valid;
        updateSignUpButton();
    }

    private void setPasswordValid(boolean valid) {
        passwordValid = valid;
        updateSignUpButton();
    }

    @Override
    public void setListeners() {
        // Refilled fields are marked valid directly instead of waiting for the validators to
        // report.
        if (accountInfo != null) {
            mode = accountInfo.getType();
            cevAccount.setEditText(accountInfo.getAccount());
            cevPassword.setEditText(accountInfo.getPassword());
            cevConfirmPassword.setEditText(accountInfo.getPassword());
            accountValid = true;
            passwordValid = true;
        }
        // Binds the validator for the current mode, which covers both a restored mode and the
        // default email mode.
        updateMode();
        updateSignUpButton();
    }

    @OnClick({R.id.tv_mode, R.id.bt_sign_up, R.id.cl_background})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_sign_up:
                ((RegisterContract.Presenter) getPresenter()).submitRegister(cevAccount.getInputText(),
                        cevPassword.getInputText());
                break;
            case R.id.cl_background:
                hideKeyboard();
                break;
            case R.id.tv_mode:
                // Clearing first keeps the old value from being checked against the other mode's
                // rules.
                cevAccount.getEtInput().setText("");
                // Toggles between the two modes, for example email 0 becomes phone 1 and phone 1
                // becomes email 0.
                mode = mode == MODE_EMAIL ? MODE_PHONE : MODE_EMAIL;
                updateMode();
            default:
                break;
        }
    }

    /**
     * Rebinds the validator on every call. Mode 1 gets the phone check, icon and hint, and tvMode
     * offers the switch back to email. Any other value leaves the field as it is but is still sent
     * to the presenter.
     */
    private void updateMode() {
        switch (mode) {
            case MODE_EMAIL:
                InputValidator.bindEmailCheck(cevAccount, modeListener);
                cevAccount.setStartIcon(R.drawable.login_icon_email);
                cevAccount.setHint(R.string.key_email);
                tvMode.setText(R.string.key_sign_up_phone);
                break;
            case MODE_PHONE:
                InputValidator.bindPhoneCheck(cevAccount, modeListener);
                cevAccount.setStartIcon(R.drawable.login_icon_phone);
                cevAccount.setHint(R.string.key_phone_number);
                tvMode.setText(R.string.key_sign_up_email);
            default:
                break;
        }
        ((RegisterContract.Presenter) getPresenter()).setType(mode);
    }

    private static void putAccountInfoForVerify(AccountInfo accountInfo, Intent intent) {
        intent.putExtra("intent_account_info", accountInfo);
    }

    @Override
    public void showRegisterSuccess(AccountInfo accountInfo) {
        // Hands the account to the verification screen under intent_account_info, then closes this
        // form.
        openActivity(AccountSignUpVerifyActivity.class, intent -> AccountSignUpActivity
                .putAccountInfoForVerify(accountInfo, intent));
        finish();
    }

    private static void putAccountInfoForExist(AccountInfo accountInfo, Intent intent) {
        intent.putExtra("intent_account_info", accountInfo);
    }

    @Override
    public void showAccountExists(AccountInfo accountInfo) {
        // Launched with request code 0 and the account under the same extra key; this screen
        // closes right after.
        openActivityForResult(AccountExistHintActivity.class,
                0, intent -> AccountSignUpActivity
                        .putAccountInfoForExist(accountInfo, intent)
        );
        finish();
    }

    /**
     * Example: a valid account with a mismatched password pair keeps sign-up disabled, because
     * both flags must be true.
     */
    private void updateSignUpButton() {
        if (accountValid && passwordValid) {
            btSignUp.setEnabled(true);
        } else {
            btSignUp.setEnabled(false);
        }
    }
}
