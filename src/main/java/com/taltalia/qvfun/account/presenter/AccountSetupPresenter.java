/*
 * Drives code verification and unbinding for one account. bindAccount must be called before a
 * submitCode result arrives, because the success path reads the stored accountInfo. A successful
 * verification stores the code as the password, both on the AccountInfo and in AppInfo, then
 * starts a login whose result chooses between the verified state and the failure state.
 */
package com.taltalia.qvfun.account.presenter;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.account.contract.AccountSetupContract;
import com.taltalia.qvfun.account.model.bean.AccountInfo;
import com.taltalia.qvfun.publico.base.BasePresenter;
import com.taltalia.qvfun.publico.entity.AppInfo;

import es.golmar.g2callplus.R;

public class AccountSetupPresenter extends BasePresenter<AccountSetupContract.Model, AccountSetupContract.View2>
        implements AccountSetupContract.Presenter {
    private AccountInfo accountInfo;

    public AccountSetupPresenter(AccountSetupContract.Model model, AccountSetupContract.View2 view2) {
        super(model, view2);
    }

    @Override
    public void submitCode(String account, String code) {
        getView().showLoading();
        // This listener is passed unwrapped, and onVerifyResult checks isViewAttached before it
        // touches the view.
        getModel().resetPassword(account, code, result -> onVerifyResult(code, result));
    }

    /**
     * On success, loading stays visible because login starts a second request. Only the error
     * path hides it here.
     */
    private void onVerifyResult(String code, int result) {
        if (!isViewAttached())
            return;
        if (result == 0) {
            // The code is written as the password on the bound AccountInfo and into AppInfo, with
            // an empty first argument, before the login request starts.
            accountInfo.setPassword(code);
            AppInfo.getInstance().updateAppInfo("", accountInfo.getAccount(), code);
            getModel().login(wrapSimpleListener((SimpleLoadListener) this::onSaveResult));
            return;
        }

        getView().hideLoading();
        // 验证码错误
        if (result == 100101112 || result == 100101116) {
            getView().showError(R.string.key_ret_auth_verify_code_incorrect);
        } else {
            getView().showMessage(result);
        }
    }

    private void onSaveResult(int result) {
        // Only 0 counts as verified. Any other code shows both a message and the failure state.
        if (result == 0) {
            getView().showVerified();
        } else {
            getView().showMessage(result);
            getView().showFailure();
        }
    }

    @Override
    public void bindAccount(AccountInfo accountInfo) {
        // onVerifyResult dereferences this field, so a zero verification result arriving before
        // bindAccount would throw.
        this.accountInfo = accountInfo;
        getModel().saveAccount(accountInfo);
    }

    @Override
    public void unbind() {
        getView().showLoading();
        // Unbinding is done by requesting a reset code, and a zero result shows the unbound state.
        getModel().requestResetCode(wrapSimpleListener((SimpleLoadListener) this::onUnbindResult));
    }

    private void onUnbindResult(int result) {
        if (result == 0) {
            getView().showUnbound();
        } else {
            getView().showMessage(result);
        }
    }

}
