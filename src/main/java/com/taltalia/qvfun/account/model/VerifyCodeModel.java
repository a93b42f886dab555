/*
 * register() only requests a code: requestEmailCode for type 0, requestMobileCode for type 1, and
 * -10004 on the listener for any other type.
 */
package com.taltalia.qvfun.account.model;

import com.velvelix.mvpart.presenter.BaseModel;
import com.taltalia.app.SdkFacade;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.account.contract.RegisterContract;

public class VerifyCodeModel extends BaseModel implements RegisterContract.Model {

    @Override
    public void register(int type, String account, SimpleLoadListener listener) {
        switch (type) {
            case 0:
                SdkFacade.getInstance().requestEmailCode(account, listener);
                break;
            case 1:
                SdkFacade.getInstance().requestMobileCode(account, listener);
                break;
            // No SDK call happens on this path, so -10004 is the only result the listener gets.
            default:
                listener.onResult(-10004);
                break;
        }
    }
}
