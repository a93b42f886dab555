package com.taltalia.qvfun.account.model;

import com.velvelix.mvpart.presenter.BaseModel;
import com.taltalia.app.SdkFacade;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.account.contract.ResetContract;
import com.taltalia.qvfun.account.model.bean.AccountInfo;
import com.taltalia.qvfun.publico.sdk.LoginManager;

/**
 * Like AccountInfoModel, holds the account given through updateAccount, which must be called
 * before any other method.
 */
public class AccountActionModel extends BaseModel implements ResetContract.Model {
    private AccountInfo accountInfo;

    @Override
    public void updateAccount(AccountInfo accountInfo) {
        this.accountInfo = accountInfo;
    }

    @Override
    public void requestCode(SimpleLoadListener listener) {
        // Reuses the login call with the stored a() and b() values.
        LoginManager.getInstance().login(accountInfo.a(), accountInfo.b(), listener);
    }

    @Override
    public void checkCode(String code, SimpleLoadListener listener) {
        // c() picks between the simple and the full user-info update; both receive a(), b() and
        // the code.
        switch (accountInfo.c()) {
            case 0:
                SdkFacade.getInstance().updateUserInfoSimple(accountInfo.a(), accountInfo.b(), code, listener);
                break;
            case 1:
                SdkFacade.getInstance().updateUserInfo(accountInfo.a(), accountInfo.b(), code, listener);
                break;
            default:
                listener.onResult(-10004);
                break;
        }
    }

    @Override
    public void loadAccount(SimpleLoadListener listener) {
        switch (accountInfo.c()) {
            case 0:
                SdkFacade.getInstance().requestEmailCode(accountInfo.a(), listener);
                break;
            case 1:
                SdkFacade.getInstance().requestMobileCode(accountInfo.a(), listener);
                break;
            // The last case, so the missing break has no effect; unknown values report -10004.
            default:
                listener.onResult(-10004);
        }
    }
}
