/*
 * Drives the password-reset step: it collects a verification code and a new password pair for the
 * inherited accountInfo and sends them to an AccountSetupPresenter. Two flags are kept. verifyCode
 * is set by the code input listener and passwordValid by the password pair validator.
 * updateConfirmButton recomputes the confirm button from both after every change. On setup the
 * screen starts a 120-second resend countdown on the send button and hands the account to the
 * presenter, which answers through showVerified, showUnbound, showFailure and showError. The
 * countdown is created in initData and must exist before initViews attaches its callback.
 */
package com.taltalia.qvfun.account.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.e.util.CountDownTimer;
import com.taltalia.e.util.KeyboardHelper;
import com.taltalia.e.util.TextHelper;
import com.taltalia.qvfun.account.contract.AccountSetupContract;
import com.taltalia.qvfun.account.common.BaseSignActivity;
import com.taltalia.qvfun.account.presenter.AccountSetupPresenter;
import com.taltalia.qvfun.account.model.AccountInfoModel;
import com.taltalia.qvfun.publico.config.InputValidator;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvfun.publico.widget.MyVerifyEditText;

import es.golmar.g2callplus.R;

/**
 * Reset password verification activity
 */
public class AccountRetPwdVerifyActivity extends BaseSignActivity implements AccountSetupContract.View2 {

    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.et_code)
    MyVerifyEditText etCode;
    @BindView(R.id.bt_send)
    Button btSend;
    @BindView(R.id.cev_password)
    MyCheckEditView cevPassword;
    @BindView(R.id.cev_confirm_password)
    MyCheckEditView cevConfirmPassword;
    @BindView(R.id.bt_confirm)
    Button btConfirm;
    @BindView(R.id.ll_input_main)
    LinearLayout llMain;

    /**
     * Created in initData, started by showUnbound, and cancelled and released in onDestroy.
     */
    private CountDownTimer countdown;
    /**
     * Latest text reported by the code input; it stays null until the first input event, and
     * TextUtils.isEmpty treats null as empty.
     */
    private String verifyCode;
    /**
     * Written only through setPasswordValid, which the password pair validator calls.
     */
    private boolean passwordValid = false;
    /**
     * Serves both as the timer length and as the first number shown on the send button, so the
     * label and the timer start from the same value.
     */
    private final int countdownSeconds = 120;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_ret_pwd_verify;
    }

    @Override
    public BasePresenter2 createPresenter() {
        return buildPresenter();
    }

    /**
     * Pairs a fresh AccountInfoModel with this activity as the view; createPresenter returns this
     * instance.
     */
    public AccountSetupContract.Presenter buildPresenter() {
        return new AccountSetupPresenter(new AccountInfoModel(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_reset_password));
        mTitlebar.getCenterTextView().setTextColor(getResources().getColor(R.color.colorPrimary));
        countdown = new CountDownTimer();
        countdown.setSeconds(countdownSeconds);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Each tick rewrites the label with the seconds left. On finish the button is re-enabled
        // with the primary colour and a resend label, which undoes what showUnbound set.
        countdown.setCallback(new CountDownTimer.CountDownTimerCallback() {
            @Override
            public void onTick(int secondsUntilFinished) {
                btSend.setText(String.format(getString(R.string.key_date_second), String.valueOf(secondsUntilFinished)));
            }

            @Override
            public void onFinish() {
                btSend.setEnabled(true);
                btSend.setTextColor(getResources().getColor(R.color.colorPrimary));
                btSend.setText(R.string.key_send_validation_code_again);
            }
        });
        // The validator reports the combined state of the password and its confirmation through
        // setPasswordValid.
        InputValidator.bindPasswordPair(cevPassword, cevConfirmPassword, this::setPasswordValid);
        etCode.setInputListener(this::onCodeInput);
        KeyboardHelper.bindKeyboardHide(llMain, cevConfirmPassword);
    }

    private void setPasswordValid(boolean valid) {
        passwordValid = valid;
        updateConfirmButton();
    }

    /**
     * Stores the code and refreshes the confirm button. It hides the keyboard as soon as any code
     * text is present.
     */
    private void onCodeInput(String code) {
        verifyCode = code;
        updateConfirmButton();
        if (!TextUtils.isEmpty(verifyCode)) hideKeyboard();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // Without an account there is nothing to verify, so the screen closes before any later
        // line can dereference accountInfo.
        if (accountInfo == null) {
            finish();
            return;
        }
        accountInfo.getType();
        String hintContent = getString(R.string.key_verify_code_hint);
        // The account text inside the hint gets the link colour; its click handler is null, so it
        // is only highlighted.
        TextHelper.setFormattedClickableSpans(tvHint, hintContent,
                new TextHelper.TextSpanConfig(accountInfo.getAccount(), false, R.color.link, null));
        // Puts the send button into its disabled countdown state at once, before the presenter
        // receives the account.
        showUnbound();
        updateConfirmButton();
        ((AccountSetupContract.Presenter) getPresenter()).bindAccount(accountInfo);
    }

    @Override
    public void showVerified() {
        showToast(R.string.key_add_device_reset_success);
        // AccountSignUpResultActivity reads this flag to choose the reset wording over the sign-up
        // wording.
        openActivity(AccountSignUpResultActivity.class, AccountRetPwdVerifyActivity::putResetFlag);
        finish();
    }

    private static void putResetFlag(Intent intent) {
        intent.putExtra("intent_reset_account_password", true);
    }

    @Override
    public void showUnbound() {
        btSend.setEnabled(false);
        btSend.setText(String.format(getString(R.string.key_date_second), String.valueOf(countdownSeconds)));
        btSend.setTextColor(getResources().getColor(R.color.textcolor));
        countdown.start();
    }

    @Override
    public void showFailure() {
        finish();
    }

    @Override
    public void showError(int msgId) {
        showToast(msgId);
    }

    @OnClick({R.id.bt_send, R.id.bt_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_confirm:
                // Rejects an empty code with a message. Only the first password field's text is
                // submitted; the confirmation field only feeds the validity flag.
                if (TextUtils.isEmpty(verifyCode)) {
                    showError(R.string.key_verify_password_cannot_empty);
                    return;
                }
                ((AccountSetupContract.Presenter) getPresenter()).submitCode(verifyCode, cevPassword.getInputText());
                break;
            // Asks the presenter for a new code. The countdown restarts only if showUnbound is
            // called again.
            case R.id.bt_send:
                ((AccountSetupContract.Presenter) getPresenter()).unbind();
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // countdown is null if the activity is destroyed before initData ran. Calling cancel
        // before release stops further tick callbacks first.
        if (countdown != null) {
            countdown.cancel();
            countdown.release();
        }
        super.onDestroy();
    }

    /**
     * Example: a code "1234" with passwordValid false leaves the button disabled; both conditions
     * must hold.
     */
    private void updateConfirmButton() {
        btConfirm.setEnabled(!TextUtils.isEmpty(verifyCode) && passwordValid);
    }
}
