/*
 * MVP contract for checking an entered account. The presenter takes the raw text, the model checks
 * it under a type code and reports an int result through a listener, and on success the view
 * receives the built AccountInfo.
 */
package com.taltalia.qvfun.account.contract;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.MvpView;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.account.model.bean.AccountInfo;

public interface AccountContract {
    interface Presenter extends BasePresenter2 {
        void submitAccount(String account);
    }

    interface Model extends com.velvelix.mvpart.presenter.Model {
        void checkAccount(int type, String account, SimpleLoadListener listener);
    }

    interface View2 extends MvpView {
        void showAccount(AccountInfo accountInfo);
    }
}
