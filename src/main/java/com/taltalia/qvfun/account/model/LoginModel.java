/*
 * Reads the remembered username and password from the AppInfo singleton and forwards login
 * requests to LoginManager without checking or changing them.
 */
package com.taltalia.qvfun.account.model;

import com.velvelix.mvpart.presenter.BaseModel;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.account.contract.LoginContract;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.sdk.LoginManager;

public class LoginModel extends BaseModel implements LoginContract.Model {

    @Override
    public String getAccount() {
        return AppInfo.getInstance().getUsername();
    }

    @Override
    public String getPassword() {
        return AppInfo.getInstance().getPassword();
    }

    @Override
    public void login(String account, String password, SimpleLoadListener listener) {
        // Uses the values given rather than those in AppInfo, so a caller can log in with freshly
        // typed credentials.
        LoginManager.getInstance().login(account, password, listener);
    }
}
