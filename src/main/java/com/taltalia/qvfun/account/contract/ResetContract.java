/*
 * Contract for resetting by code. updateAccount stores the account, submitCode has the model check
 * the code and then request a new one, and resetPassword reloads the account. Results come back as
 * int codes through listeners, and the view shows the code-sent, failure or done state.
 */
package com.taltalia.qvfun.account.contract;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.MvpView;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.account.model.bean.AccountInfo;

public interface ResetContract {
    interface Presenter extends BasePresenter2 {
        void submitCode(String code);

        void updateAccount(AccountInfo accountInfo);

        void resetPassword();
    }

    interface Model extends com.velvelix.mvpart.presenter.Model {
        void checkCode(String code, SimpleLoadListener listener);

        void updateAccount(AccountInfo accountInfo);

        void loadAccount(SimpleLoadListener listener);

        void requestCode(SimpleLoadListener listener);
    }

    interface View2 extends MvpView {
        void showDone();

        void showFailure();

        void showCodeSent();
    }
}
