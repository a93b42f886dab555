/*
 * Declares the model, view and presenter roles of the debug information screen: the presenter
 * reads settings and runs checks, then pushes each result into the view callbacks.
 */
package com.taltalia.qvfun.test.contract;

import android.content.Intent;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.MvpView;

public interface TestContract {
    interface Model extends com.velvelix.mvpart.presenter.Model {
    }

    interface View2 extends MvpView {
        void showPushMode(int type);
        void showToken(String token);
        void showService(String serviceHost, String servicePort);
        /**
         * TestInfoActivity drops all earlier text when clear is true, then adds line.
         */
        void appendInfo(String line, boolean clear);
        void openShare(Intent intent);
    }

    interface Presenter extends BasePresenter2 {
        void refresh();
        void setDebugMode(boolean isDebugMode);
        void sendLog();
        boolean isDebugMode();
        void checkConnection(boolean needCheck);
    }
}
