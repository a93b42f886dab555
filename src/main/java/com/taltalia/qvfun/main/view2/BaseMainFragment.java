/*
 * Base class for main-screen fragments. It forwards refresh, loading and enabled changes to an
 * optional FragmentCallback set by the host, and each subclass must supply its own progress
 * dialog.
 */
package com.taltalia.qvfun.main.view2;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.main.contract.FragmentCallback;
import com.taltalia.qvfun.publico.base.TitlebarBaseFragment;

public abstract class BaseMainFragment<P extends BasePresenter2> extends TitlebarBaseFragment<P> {

    /**
     * May stay null. Each notify method checks it, so notifications sent before setListener is
     * called are silently dropped.
     */
    private FragmentCallback listener;

    public void setListener(FragmentCallback listener) {
        this.listener = listener;
    }

    public abstract void createProgressDialog();

    /**
     * 通知刷新
     */
    protected void notifyRefresh() {
        if (listener != null) {
            listener.onRefresh();
        }
    }

    protected void notifyLoading(boolean isLoading) {
        if (listener != null) {
            listener.onLoadingChanged(isLoading);
        }
    }

    protected void notifyEnabled(boolean isEnable) {
        if (listener != null) {
            listener.onEnabledChanged(isEnable);
        }
    }

}
