/*
 * Passes the old and new password straight to SdkFacade.changePassword, and the listener gets the
 * SDK's result; nothing is checked here.
 */
package com.taltalia.qvfun.account.model;

import com.velvelix.mvpart.presenter.BaseModel;
import com.taltalia.app.SdkFacade;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.account.contract.PasswordContract;

public class PasswordModifyModel extends BaseModel implements PasswordContract.Model {
    @Override
    public void updatePassword(String oldPwd, String newPwd, SimpleLoadListener listener) {
        SdkFacade.getInstance().changePassword(oldPwd, newPwd, listener);
    }
}
