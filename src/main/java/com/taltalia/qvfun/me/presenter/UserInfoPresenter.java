/*
 * Handles the account screen. onUserChanged shows the login state, account and nick name for the
 * given user. logout and changeNick call the model and react to its integer result, where 0 is
 * success in both handlers.
 */
package com.taltalia.qvfun.me.presenter;

import android.content.Intent;

import com.taltalia.e.util.Logger;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.me.contract.AccountContract;
import com.taltalia.qvfun.publico.base.BasePresenter;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.entity.User;

import es.golmar.g2callplus.R;

public class UserInfoPresenter extends BasePresenter<AccountContract.SettingModelApi, AccountContract.SettingViewApi> implements AccountContract.SettingPresenterApi {

    /**
     * Set by onUserChanged. onNickResult writes the new nick into it, so a nick change needs a
     * user set first.
     */
    private User currentUser;

    public UserInfoPresenter(AccountContract.SettingModelApi view, AccountContract.SettingViewApi viewApi) {
        super(view, viewApi);
    }

    @Override
    public void onUserChanged(User user) {
        currentUser = user;
        // In simple auth mode the screen shows the not-logged-in text whatever user is passed.
        if (AppSettings.isSimpleAuthMode()) {
            getView().showAccount(getString(R.string.key_no_login));
            getView().showLoginState(false);
        } else {
            // The logged-in state is shown first and turned off again when there is no user or the
            // login flag is clear; in that case account and nick are not updated.
            getView().showLoginState(true);
            if (user == null || !AppSettings.loginFlag) {
                getView().showLoginState(false);
            } else {
                Logger.info("用户  " + ", mobile = " + user.getMobile()
                        + " , name = " + user.getName() + " , nick = " + user.getNick());
                getView().showAccount(user.getAccount());
                getView().showNickName(user.getNick());
            }
        }
    }

    @Override
    public void logout() {
        getView().showLoading();
        getModel().logout(result -> onLogoutResult(result));
    }

    private void onLogoutResult(int result) {
        // hideLoading runs only on an attached view, but the success path below runs regardless.
        // It clears the password and local data, resets the flag and starts MainTabActivity from
        // the presenter's context.
        if (this.isViewAttached()) {
            getView().hideLoading();
        }
        if (result == 0) {
            AppInfo.getInstance().clearPassword();
            getModel().clearLocalData();
            AppSettings.loginFlag = false;
            Intent intent = new Intent(context, MainTabActivity.class);
            context.startActivity(intent);
        } else {
            if (!this.isViewAttached()) return;
            getView().showMessage(result);
        }
    }

    @Override
    public void changeNick(String newNickName) {
        getView().showLoading();
        getModel().modifyNickname(newNickName, wrapSimpleListener((SimpleLoadListener) result -> onNickResult(newNickName, result)));
    }

    private void onNickResult(String newNikName, int result) {
        // Result 0 updates the cached user and the shown nick; any other code goes to showError
        // together with the failure text.
        if (result == 0) {
            currentUser.setNick(newNikName);
            getView().showNickName(newNikName);
            String success = context.getString(R.string.key_nick_modify_success);
            getView().showToast(success);
        } else {
            String fail = context.getString(R.string.key_nick_modify_failed);
            getView().showError(result, fail);
        }
    }
}
