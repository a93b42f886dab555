/*
 * Contract for changing the password. The presenter validates the old, new and repeated entries,
 * the model sends the update and reports an int result through a listener, and the view is told
 * when it succeeds.
 */
package com.taltalia.qvfun.account.contract;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.MvpView;
import com.taltalia.publico.common.SimpleLoadListener;

public interface PasswordContract {
    interface Presenter extends BasePresenter2 {
        void submitPassword(String oldPassword, String newPassword, String rePassword);
    }

    interface Model extends com.velvelix.mvpart.presenter.Model {
        void updatePassword(String oldPassword, String newPassword, SimpleLoadListener listener);
    }

    interface View2 extends MvpView {
        void showSuccess();
    }
}
