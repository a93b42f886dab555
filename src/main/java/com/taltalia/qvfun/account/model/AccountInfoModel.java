/*
 * Keeps one AccountInfo saved by saveAccount and uses it for the AccountSetupContract steps:
 * logging in, requesting a password-reset code and resetting the password with that code.
 * saveAccount must be called before the other methods, because they dereference the saved object.
 * getType() picks the email SDK call for 0 and the mobile one for 1, and any other value answers
 * -10004 through the listener without reaching the SDK.
 */
package com.taltalia.qvfun.account.model;

import com.velvelix.mvpart.presenter.BaseModel;
import com.taltalia.app.SdkFacade;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.account.contract.AccountSetupContract;
import com.taltalia.qvfun.account.model.bean.AccountInfo;
import com.taltalia.qvfun.publico.sdk.LoginManager;

public class AccountInfoModel extends BaseModel implements AccountSetupContract.Model {

    /**
     * Null until saveAccount runs, and each later saveAccount replaces it whole.
     */
    private AccountInfo accountInfo;

    @Override
    public void saveAccount(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    @Override
    public void login(SimpleLoadListener listener) {
        // Passes getAccount() and getPassword() of the saved account to LoginManager.login unchanged; the listener
        // gets the login result.
        LoginManager.getInstance().login(accountInfo.getAccount(), accountInfo.getPassword(), listener);
    }

    @Override
    public void resetPassword(String code, String password, SimpleLoadListener simpleLoadListener) {
        // The new password comes from the argument, not from the saved AccountInfo, so
        // getPassword() plays no part in the reset.
        switch (accountInfo.getType()) {
            case 0:
                SdkFacade.getInstance().resetPasswordByEmailCode(accountInfo.getAccount(), password, code, simpleLoadListener);
                break;
            case 1:
                SdkFacade.getInstance().resetPasswordByMobileCode(accountInfo.getAccount(), password, code, simpleLoadListener);
                break;
            // Values of getType() other than 0 or 1 report -10004 without an SDK call.
            default:
                simpleLoadListener.onResult(-10004);
                break;
        }
    }

    @Override
    public void requestResetCode(SimpleLoadListener simpleLoadListener) {
        // Same branching as ResetPasswordModel.checkAccount, but driven by the saved account's
        // getType().
        switch (accountInfo.getType()) {
            case 0:
                SdkFacade.getInstance().requestEmailResetCode(accountInfo.getAccount(), simpleLoadListener);
                break;
            case 1:
                SdkFacade.getInstance().requestMobileResetCode(accountInfo.getAccount(), simpleLoadListener);
                break;
            default:
                simpleLoadListener.onResult(-10004);
                break;
        }
    }
}
