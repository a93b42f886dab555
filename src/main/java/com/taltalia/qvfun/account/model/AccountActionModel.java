/*
 * Holds one AccountInfo and turns it into SDK calls for the ResetContract flow: logging in, asking
 * for a code and registering with that code. updateAccount must run first, because every other
 * method dereferences the stored accountInfo and would throw NullPointerException while it is
 * null. getType() routes the code and register calls: 0 goes to the email variant, 1 to the mobile
 * variant, and any other value goes straight to listener.onResult(-10004) with no SDK call.
 */
package com.taltalia.qvfun.account.model;

import com.velvelix.mvpart.presenter.BaseModel;
import com.taltalia.app.SdkFacade;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.account.contract.ResetContract;
import com.taltalia.qvfun.account.model.bean.AccountInfo;
import com.taltalia.qvfun.publico.sdk.LoginManager;

public class AccountActionModel extends BaseModel implements ResetContract.Model {
    /**
     * Set only by updateAccount, so each later call sees the instance passed last, including null.
     */
    private AccountInfo accountInfo;

    @Override
    public void updateAccount(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    @Override
    public void requestCode(SimpleLoadListener listener) {
        // Reuses the login call with the stored getAccount() and getPassword() values.
        LoginManager.getInstance().login(accountInfo.getAccount(), accountInfo.getPassword(), listener);
    }

    @Override
    public void checkCode(String code, SimpleLoadListener listener) {
        // getType() picks between the simple and the full user-info update; both receive getAccount(), getPassword() and
        // the code.
        switch (accountInfo.getType()) {
            // Type 0 registers through registerByEmail and type 1 through registerByMobile; a type
            // such as 2 reaches default and reports -10004.
            case 0:
                SdkFacade.getInstance().registerByEmail(accountInfo.getAccount(), accountInfo.getPassword(), code, listener);
                break;
            case 1:
                SdkFacade.getInstance().registerByMobile(accountInfo.getAccount(), accountInfo.getPassword(), code, listener);
                break;
            default:
                listener.onResult(-10004);
                break;
        }
    }

    @Override
    public void loadAccount(SimpleLoadListener listener) {
        // Only the account is sent here, never the password, so the SDK can deliver a code by
        // email for type 0 or by mobile for type 1.
        switch (accountInfo.getType()) {
            case 0:
                SdkFacade.getInstance().requestEmailCode(accountInfo.getAccount(), listener);
                break;
            case 1:
                SdkFacade.getInstance().requestMobileCode(accountInfo.getAccount(), listener);
                break;
            default:
                listener.onResult(-10004);
        }
    }
}
