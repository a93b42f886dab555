/*
 * Requests a password-reset code for an account the caller supplies directly, keeping no state
 * between calls, with type 0 using the email call and type 1 the mobile call.
 */
package com.taltalia.qvfun.account.model;

import com.velvelix.mvpart.presenter.BaseModel;
import com.taltalia.app.SdkFacade;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.account.contract.AccountContract;

public class ResetPasswordModel extends BaseModel implements AccountContract.Model {
    @Override
    public void checkAccount(int type, String account, SimpleLoadListener listener) {
        switch (type) {
            case 0:
                SdkFacade.getInstance().requestEmailResetCode(account, listener);
                break;
            case 1:
                SdkFacade.getInstance().requestMobileResetCode(account, listener);
                break;
            // Any other type, for example -1, reports -10004 to the listener and sends no request.
            default:
                listener.onResult(-10004);
                break;
        }
    }
}
