/*
 * Contract for the login screen. The model supplies the saved account and password and performs
 * the login. The presenter prefills the form from the saved values and submits credentials. The
 * view fills the fields, masks a saved password and opens the main screen.
 */
package com.taltalia.qvfun.account.contract;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.MvpView;
import com.taltalia.publico.common.SimpleLoadListener;

public interface LoginContract {
    interface Model extends com.velvelix.mvpart.presenter.Model {
        String getAccount();
        String getPassword();

        void login(String userName, String password, SimpleLoadListener listener);
    }
    interface View2 extends MvpView {
        void fillAccount(String account);
        void showSavedPassword();

        void clearSavedPasswordOnEdit();
        void openMain();
    }
    interface Presenter extends BasePresenter2 {
        void loadSaved();
        void submitLogin(String userName, String password);
    }
}
