/*
 * Validates a password change in a fixed order, showing one toast for the first check that fails,
 * then sends the update. On success the new password is written to the in-memory user from
 * AppSettings and saved through AppInfo before the view is told. Every view call in the callback
 * checks isViewAttached, but the stored password is updated even when the view has detached.
 */
package com.taltalia.qvfun.account.presenter;

import android.text.TextUtils;

import com.velvelix.mvpart.presenter.BasePresenter;
import com.taltalia.e.util.TextHelper;
import com.taltalia.qvfun.account.contract.PasswordContract;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.AppInfo;

import es.golmar.g2callplus.R;

/**
 * Description: 修改密码逻辑控制层
 */
public class PasswordPresenter extends BasePresenter<PasswordContract.Model, PasswordContract.View2>
        implements PasswordContract.Presenter {
    public PasswordPresenter(PasswordContract.Model model, PasswordContract.View2 view2) {
        super(model, view2);
    }

    @Override
    public void submitPassword(String oldPassword, String newPassword, String rePassword) {
        // Checks run in this order: each field not empty, new matches repeat, format, length, then
        // a current user. For example, new "abc" with repeat "abd" stops at the mismatch before
        // format or length is checked.
        if (TextUtils.isEmpty(oldPassword)) {
            getView().showToast(R.string.key_password_cannot_empty);
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            getView().showToast(R.string.key_password_cannot_empty);
            return;
        }
        if (TextUtils.isEmpty(rePassword)) {
            getView().showToast(R.string.key_password_cannot_empty);
            return;
        }
        if (!newPassword.equals(rePassword)) {
            getView().showToast(R.string.key_password_mismatch);
            return;
        }
        if (!TextHelper.isValidPassword(newPassword)) {
            getView().showToast(R.string.key_password_format_error);
            return;
        }
        // The bounds are inclusive: 6 and 16 characters pass, while 5 and 17 fail.
        if (newPassword.length() < 6 || newPassword.length() > 16) {
            getView().showToast(R.string.key_password_6_16_character);
            return;
        }
        // The success path calls setPassword on AppSettings.getUser(), so the request is not sent
        // when no user is present.
        if (AppSettings.getUser() == null) {
            getView().showToast(R.string.key_modify_fail);
            return;
        }
        getView().showLoading();
        getModel().updatePassword(oldPassword, newPassword, code -> onUpdateResult(newPassword,code));
    }

    /**
     * Loading is hidden first on every result. A nonzero code shows its message and leaves both
     * stored passwords unchanged.
     */
    private void onUpdateResult(String newPassword,int code) {
        if (isViewAttached()) {
            getView().hideLoading();
        }
        if(code != 0){
            if (isViewAttached()) {
                getView().showMessage(code);
            }
            return;
        }
        //更新内存中的引用
        AppSettings.getUser().setPassword(newPassword);
        //保存在本地
        AppInfo.getInstance().setPassword(newPassword);
        AppInfo.getInstance().update();
        // By this point the local state is already saved, so a detached view only skips
        // showSuccess.
        if (!isViewAttached())
            return;
        getView().showSuccess();
    }

}
