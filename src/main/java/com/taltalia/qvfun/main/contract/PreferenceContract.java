/*
 * Declares the MVP roles for the preference screen. The model reads and writes a single persisted
 * setting toggle, the presenter starts the screen and reacts to the login state, and the view
 * navigates to another screen class.
 */
package com.taltalia.qvfun.main.contract;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.Model;
import com.velvelix.mvpart.presenter.MvpView;

public interface PreferenceContract {
    interface PreferenceModel extends Model {
        /**
         * PreferenceModelImpl backs this with the AppConfig ais flag.
         */
        boolean isSettingEnabled();

        void setSettingEnabled(boolean enabled);
    }

    interface PreferencePresenter extends BasePresenter2 {
        void start();

        void onLoginStateReceived(boolean loggedIn);
    }

    interface PreferenceView extends MvpView {
        void navigateTo(Class<?> cls);
    }
}
