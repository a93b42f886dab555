/*
 * Defines the MVP pieces of the about screen. The view shows a version and a version time, and the
 * model declares no methods of its own.
 */
package com.taltalia.qvfun.me.contract;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.Model;
import com.velvelix.mvpart.presenter.MvpView;

public interface PrivacyContract {
    interface AboutViewApi extends MvpView {
        void showVersion(String versionCode);

        void showVersionTime(String text);
    }

    interface AboutModelApi extends Model {

    }

    /**
     * The presenter fills the about screen through showVersion and showVersionTime.
     */
    interface AboutPresenterApi extends BasePresenter2 {
        void loadVersionInfo();
    }
}
