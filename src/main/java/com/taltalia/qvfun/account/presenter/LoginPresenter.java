/*
 * Fills the login form from saved credentials and submits a login, opening the main screen on a
 * zero result. The saved password is never passed to the view. The view shows a fixed mask
 * instead, and submitLogin swaps that mask back for the password held in AppInfo.
 */
package com.taltalia.qvfun.account.presenter;

import android.text.TextUtils;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.account.contract.LoginContract;
import com.taltalia.qvfun.publico.base.BasePresenter;
import com.taltalia.qvfun.publico.entity.AppInfo;

/**
 * 功能描述：用户登录
 */
public class LoginPresenter extends BasePresenter<LoginContract.Model, LoginContract.View2>
        implements LoginContract.Presenter {

    public LoginPresenter(LoginContract.Model model, LoginContract.View2 view2) {
        super(model, view2);
    }

    @Override
    public void loadSaved() {
        final String account = getModel().getAccount();
        final String password = getModel().getPassword();
        // A saved account only fills the field. A saved password is shown masked, and editing
        // the mask clears it.
        if (!TextUtils.isEmpty(account))
            getView().fillAccount(account);
        // The masked password and its clear-on-edit hook appear only when both values are saved.
        // With a saved account and an empty password, only the account is filled.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            getView().showSavedPassword();
            getView().clearSavedPasswordOnEdit();
        }
    }

    @Override
    public void submitLogin(String userName, String ph) {
        String password = ph;
        // The real password is fetched only if the field still holds exactly the 15-character
        // mask. Any other text, including a partly edited mask, is sent as typed.
        if (password.equals("●●●●●●●●●●●●●●●")) {//取出真实密码
            password = AppInfo.getInstance().getPassword();
        }
        getView().showLoading(true);
        getModel().login(userName, password,wrapSimpleListener((SimpleLoadListener) code -> onLoginResult(code)));
    }

    private void onLoginResult(int code) {
        // Only code 0 opens the main screen. Any other code goes to showMessage.
        if (code == 0) {
            getView().openMain();
        } else {
            getView().showMessage(code);
        }
    }
}
