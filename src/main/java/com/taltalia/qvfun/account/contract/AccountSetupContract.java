/*
 * Contract for verifying a code to finish account setup, and for unbinding. The presenter gets the
 * account through bindAccount, then submitCode drives the model's resetPassword followed by login,
 * and unbind asks the model for a reset code. The view reports errors by string resource id and
 * shows the verified, failure or unbound state.
 */
package com.taltalia.qvfun.account.contract;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.MvpView;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.account.model.bean.AccountInfo;

public interface AccountSetupContract {
    interface Presenter extends BasePresenter2 {
        void submitCode(String account, String code);

        void bindAccount(AccountInfo accountInfo);

        void unbind();
    }

    interface Model extends com.velvelix.mvpart.presenter.Model {
        void resetPassword(String code, String password, SimpleLoadListener listener);

        void saveAccount(AccountInfo accountInfo);

        void requestResetCode(SimpleLoadListener listener);

        void login(SimpleLoadListener listener);
    }

    interface View2 extends MvpView {
        /**
         * Takes a string resource id, as AccountSetupPresenter passes it.
         */
        void showError(int key);

        void showVerified();

        void showFailure();

        void showUnbound();
    }
}
