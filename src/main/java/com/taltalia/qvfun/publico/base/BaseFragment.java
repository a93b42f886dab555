/*
 * Base for MVP fragments that also act as back handlers. A presenter error becomes a toast of the
 * caller's text with the SDK's error text for the id on a new line, and a message id becomes a
 * toast of the SDK's message text.
 */
package com.taltalia.qvfun.publico.base;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.MvpView;
import com.taltalia.core.util.BackHandlerHelper;
import com.taltalia.e.util.ToastHelper;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;

public abstract class BaseFragment<P extends BasePresenter2> extends com.velvelix.mvpart.base.BaseFragment<P> implements MvpView, BackHandlerHelper.BackHandler {

    @Override
    public void showError(int errorId, String message) {
        String errorMsg = DeviceSdkManager.getInstance().getErrorMessage(errorId, false);
        message = message + "\n" + errorMsg;
        ToastHelper.showText(message);
    }

    @Override
    public void showMessage(int msgId) {
        String message = DeviceSdkManager.getInstance().getMessage(msgId);
        showToast(message);
    }
}
