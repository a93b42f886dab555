/*
 * Second registration step. The user types the code for the account in accountInfo, ticks the
 * terms and privacy box, and submits the code to a ResetPresenter. The sign-up button is enabled
 * only when the box is ticked and a code is present. Both listeners recompute it through
 * updateSignUpButton. A 120-second countdown runs on the send button, starting at setup and again
 * whenever showDone is called, and pressing send calls the presenter's resetPassword. showCodeSent
 * moves on to the result screen with registration wording.
 */
package com.taltalia.qvfun.account.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.e.util.CountDownTimer;
import com.taltalia.e.util.TextHelper;
import com.taltalia.qvfun.account.contract.ResetContract;
import com.taltalia.qvfun.account.common.BaseSignActivity;
import com.taltalia.qvfun.account.presenter.ResetPresenter;
import com.taltalia.qvfun.account.model.AccountActionModel;
import com.taltalia.qvfun.publico.config.LegalLinks;
import com.taltalia.qvfun.publico.widget.MyVerifyEditText;

import es.golmar.g2callplus.R;

public class AccountSignUpVerifyActivity extends BaseSignActivity implements ResetContract.View2 {
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.et_code)
    MyVerifyEditText etCode;
    @BindView(R.id.tv_policy)
    TextView tvPolicy;
    @BindView(R.id.cb_policy)
    CheckBox cbPolicy;
    @BindView(R.id.bt_send)
    Button btSend;
    @BindView(R.id.bt_sign_up)
    Button btSignUp;
    @BindView(R.id.cl_background)
    ConstraintLayout clBackground;

    /**
     * Mirrors the checkbox, set only in onPolicyChecked.
     */
    private boolean policyChecked = false;
    private String verifyCode;
    private CountDownTimer countdown;
    /**
     * Serves both as the timer length and as the starting number on the send button label.
     */
    private final int countdownSeconds = 120;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_sign_up_verify;
    }

    @Override
    public BasePresenter2 createPresenter() {
        return buildPresenter();
    }

    public ResetContract.Presenter buildPresenter() {
        return new ResetPresenter(new AccountActionModel(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_registration));
        mTitlebar.getCenterTextView().setTextColor(getResources().getColor(R.color.colorPrimary));
        // Unlike the reset screen, this sets the label and the initial sign-up state in initData,
        // so btSend and btSignUp must already be bound here.
        countdown = new CountDownTimer();
        countdown.setSeconds(countdownSeconds);
        btSend.setText(String.format(getString(R.string.key_date_second), String.valueOf(countdownSeconds)));
        updateSignUpButton();
    }

    @Override
    public void initViews() {
        super.initViews();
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
        // Two clickable spans in the policy text: terms opens the terms of service and the privacy
        // span opens the privacy policy.
        TextHelper.TextSpanConfig terms = new TextHelper.TextSpanConfig(getString(R.string.key_terms), true,
                R.color.link, this::onTermsClick);
        TextHelper.TextSpanConfig policy = new TextHelper.TextSpanConfig(getString(R.string.key_privacy_policy), true,
                R.color.link, this::onHomeClicked);
        TextHelper.setClickableSpans(tvPolicy, getString(R.string.key_terms_and_policy), terms, policy);

        cbPolicy.setOnCheckedChangeListener(this::onPolicyChecked);
        etCode.setInputListener(this::onCodeInput);
    }

    private void onTermsClick(View view) {
        // Uses the inherited activity field as the context for opening the link.
        LegalLinks.openTermsOfService(activity);
    }

    private void onHomeClicked(View view) {
        LegalLinks.openPrivacyPolicy(activity);
    }

    private void onPolicyChecked(CompoundButton buttonView, boolean isChecked) {
        policyChecked = isChecked;
        updateSignUpButton();
    }

    /**
     * Stores the code and refreshes the sign-up button; any non-empty code also hides the
     * keyboard.
     */
    private void onCodeInput(String code) {
        verifyCode = code;
        updateSignUpButton();
        if (!TextUtils.isEmpty(verifyCode)) hideKeyboard();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // Without an account there is no code to verify, so the screen closes before accountInfo
        // is dereferenced.
        if (accountInfo == null) {
            finish();
            return;
        }
        accountInfo.getType();
        String hintContent = getString(R.string.key_verify_code_hint);
        // The account is formatted into the hint first, so the highlighted span text is present in
        // the string it styles.
        TextHelper.setClickableSpans(tvHint, String.format(hintContent, accountInfo.getAccount()),
                new TextHelper.TextSpanConfig(accountInfo.getAccount(), false, R.color.link, null));
        // Starts the disabled countdown state at once, before the presenter receives the account.
        showDone();
        ((ResetContract.Presenter) getPresenter()).updateAccount(accountInfo);
    }

    @Override
    public void showCodeSent() {
        // Opened without the reset flag, so the result screen shows the registration wording.
        openActivity(AccountSignUpResultActivity.class);
        finish();
    }

    @Override
    public void showDone() {
        btSend.setEnabled(false);
        btSend.setText(String.format(getString(R.string.key_date_second), String.valueOf(countdownSeconds)));
        btSend.setTextColor(getResources().getColor(R.color.textcolor));
        countdown.start();
    }

    @Override
    public void showFailure() {
        finish();
    }

    @OnClick({R.id.bt_send, R.id.bt_sign_up, R.id.cl_background})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_sign_up:
                // Rejects an empty code with a toast instead of submitting it.
                if (TextUtils.isEmpty(verifyCode)) {
                    showToast(R.string.key_input_empty);
                    return;
                }
                ((ResetContract.Presenter) getPresenter()).submitCode(verifyCode);
                break;
            case R.id.cl_background:
                hideKeyboard();
                break;
            // Requests another code; the countdown restarts only if showDone is called again.
            case R.id.bt_send:
                ((ResetContract.Presenter) getPresenter()).resetPassword();
            default:
                break;
        }
    }

    private void updateSignUpButton() {
        // Example: box ticked but no code yet gives false; both must hold.
        btSignUp.setEnabled(policyChecked && !TextUtils.isEmpty(verifyCode));
    }

    @Override
    protected void onDestroy() {
        // countdown is null if destruction happens before initData; cancel stops callbacks before
        // release.
        if (countdown != null) {
            countdown.cancel();
            countdown.release();
        }
        super.onDestroy();
    }
}
