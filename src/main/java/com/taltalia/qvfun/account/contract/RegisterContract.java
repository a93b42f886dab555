/*
 * Contract for registration. The presenter must be given an account type through setType before
 * submitRegister. The model registers the account under that type and reports an int result, and
 * the view shows either success or an existing account, each with the built AccountInfo.
 */
package com.taltalia.qvfun.account.contract;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.MvpView;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.account.model.bean.AccountInfo;

public interface RegisterContract {
    interface Presenter extends BasePresenter2 {
        void submitRegister(String account, String password);

        void setType(int type);
    }

    interface Model extends com.velvelix.mvpart.presenter.Model {
        void register(int type, String account, SimpleLoadListener listener);
    }

    interface View2 extends MvpView {
        void showRegisterSuccess(AccountInfo accountInfo);
        void showAccountExists(AccountInfo accountInfo);
    }
}
