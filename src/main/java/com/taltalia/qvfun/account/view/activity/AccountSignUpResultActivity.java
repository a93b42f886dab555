/*
 * Final screen after registration or password reset. It shows a welcome line with the app name and
 * a success hint whose wording depends on the intent_reset_account_password extra. There is no
 * presenter. The OK button and the back key both call showItem with an intent carrying
 * intent_login set to true.
 */
package com.taltalia.qvfun.account.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;

import es.golmar.g2callplus.R;

public class AccountSignUpResultActivity extends TitlebarBaseActivity {
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_welcome)
    TextView tvWelcome;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_sign_up_result;
    }

    @Override
    public BasePresenter2 createPresenter() {
        // No presenter is needed; the screen only reads intent extras and navigates.
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        mTitlebar.getCenterTextView().setTextColor(getResources().getColor(R.color.colorPrimary));
        // With the back arrow hidden, the screen is left through OK or the overridden back key.
        mTitlebar.getLeftImageButton().setVisibility(View.GONE);
        tvWelcome.setText(String.format(getString(R.string.key_welcome_use),
                getString(com.taltalia.p2pv1.R.string.app_name)));
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // Defaults to false, so a launch without the flag, as from AccountSignUpVerifyActivity,
        // shows the registration wording.
        boolean resetPwd = getIntent().getBooleanExtra("intent_reset_account_password", false);
        setTitleWithBack(getString(resetPwd ? R.string.key_reset_password
                : R.string.key_registration));
        tvHint.setText(getString(resetPwd ? R.string.key_reset_password_success
                : R.string.key_sign_up_success));
    }

    private static void putLoginFlag(Intent intent) {
        intent.putExtra("intent_login", true);
    }

    @OnClick(R.id.bt_ok)
    public void onViewClicked() {
        showItem(AccountSignUpResultActivity::putLoginFlag);
    }

    private static void putLoginFlagOnBack(Intent intent) {
        intent.putExtra("intent_login", true);
    }

    /**
     * Replaces the default back navigation, so the back key leads to the same destination as OK.
     */
    @Override
    public void onBackPressed() {
        showItem(AccountSignUpResultActivity::putLoginFlagOnBack);
    }
}
