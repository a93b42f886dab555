/*
 * Shows a hint about the account in the inherited accountInfo and offers two ways on: opening
 * AccountSignUpActivity or AccountRetPwdActivity. It has no presenter; setListeners picks the hint
 * and button texts from getType(), and each click starts the chosen screen and then closes this
 * one.
 */
package com.taltalia.qvfun.account.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.account.common.BaseSignActivity;

import es.golmar.g2callplus.R;

public class AccountExistHintActivity extends BaseSignActivity {

    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.bt_change)
    Button btChange;


    @Override
    public BasePresenter2 createPresenter() {
        // Returning null works here because this screen sends no requests and only sets texts and
        // starts activities.
        return null;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_registration));
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // Without an account there is no hint to choose, so the screen closes at once and skips
        // the text setup.
        if (accountInfo == null){
            finish();
            return;
        }

        // Only getType() == 1 takes the phone texts; every other value, not just 0, gets the email
        // texts.
        if (accountInfo.getType() != 1){
            tvHint.setText(R.string.key_account_sign_up_email_exist_hint);
            btChange.setText(R.string.key_change_email);
        }else {
            tvHint.setText(R.string.key_account_sign_up_phone_exist_hint);
            btChange.setText(R.string.key_change_phone);
        }
    }


    @OnClick({R.id.bt_change, R.id.bt_reset_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_change:
                openActivity(AccountSignUpActivity.class);
                // finish() after each openActivity takes this screen off the back stack, so Back
                // from the next screen does not return here.
                finish();
                break;
            case R.id.bt_reset_password:
                openActivity(AccountRetPwdActivity.class);
                finish();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_exist_hint;
    }
}
