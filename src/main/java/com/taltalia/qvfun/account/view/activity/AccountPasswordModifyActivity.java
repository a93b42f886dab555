/*
 * A change-password screen: input validators on the three password fields keep two flags, and the
 * confirm button is enabled only while both are true. bindPasswordPair on the new and confirm
 * fields sets newValid, the empty check on the current field sets currentValid, and each change
 * recomputes the button. Confirm passes all three texts to PasswordPresenter, which is built with
 * PasswordModifyModel, and showSuccess shows a toast and closes the screen.
 */
package com.taltalia.qvfun.account.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.e.util.KeyboardHelper;
import com.taltalia.qvfun.account.contract.PasswordContract;
import com.taltalia.qvfun.account.presenter.PasswordPresenter;
import com.taltalia.qvfun.account.model.PasswordModifyModel;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.config.InputValidator;
import com.taltalia.qvfun.publico.view.MyPasswordEditView;

import es.golmar.g2callplus.R;

public class AccountPasswordModifyActivity extends TitlebarBaseActivity implements PasswordContract.View2 {
    @BindView(R.id.et_current)
    MyPasswordEditView etCurrent;
    @BindView(R.id.et_new)
    MyPasswordEditView etNew;
    @BindView(R.id.et_confirm)
    MyPasswordEditView etConfirm;
    @BindView(R.id.bt_confirm)
    Button btConfirm;
    @BindView(R.id.ll_main)
    LinearLayout llMain;

    /**
     * Both start false, so the button stays disabled until each validator has reported true at
     * least once.
     */
    private boolean newValid;
    private boolean currentValid;

    @Override
    public BasePresenter2 createPresenter() {
        return providePresenter();
    }

    public PasswordContract.Presenter providePresenter() {
        return new PasswordPresenter(new PasswordModifyModel(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_password));
    }

    @Override
    public void initViews() {
        InputValidator.bindPasswordPair(
                etNew,
                etConfirm,
                this::onNewPasswordChanged);
        InputValidator.bindEmptyCheckWith(
                etCurrent,
                R.string.key_input_empty,
                this::onCurrentPasswordChanged);
        KeyboardHelper.hideKeyboardOnTouch(llMain, etCurrent);
        KeyboardHelper.hideKeyboardOnTouch(llMain, etNew);
        KeyboardHelper.hideKeyboardOnTouch(llMain, etConfirm);
    }

    private void onNewPasswordChanged(boolean isValid) {
        newValid = isValid;
        updateConfirmButton();
    }

    private void onCurrentPasswordChanged(boolean isValid) {
        currentValid = isValid;
        updateConfirmButton();
    }

    @Override
    public void setListeners() {
        // Brings the button in line with the current flags; if no validator has reported yet, both
        // are false and the button starts disabled.
        updateConfirmButton();
    }

    @Override
    public void showSuccess() {
        showToast(R.string.key_modify_success);
        finish();
    }

    private void updateConfirmButton() {
        btConfirm.setEnabled(newValid && currentValid);
    }

    @OnClick({R.id.bt_confirm, R.id.ll_background})
    public void onClick(View view) {
        switch (view.getId()) {
            // The texts are read at click time, so the values submitted are whatever the fields
            // hold now, not what they held when the flags last changed.
            case R.id.bt_confirm:
                ((PasswordContract.Presenter) getPresenter())
                        .submitPassword(
                                etCurrent.getInputText(),
                                etNew.getInputText(),
                                etConfirm.getInputText());
                break;
            case R.id.ll_background:
                // Tapping the background area only hides the keyboard and submits nothing.
                hideKeyboard();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_password_modify;
    }
}
