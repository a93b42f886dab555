/*
 * Abstract presenter base, typed by a share model and a share view, that adds the share presenter
 * interface to the device presenter base.
 */
package com.taltalia.qvfun.share.common;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;

public abstract class BaseSharePresenter<M extends ShareMvpModel, V extends ShareMvpView> extends BaseDevicePresenter<M, V> implements ShareMvpPresenter {

    /**
     * Hands both objects straight to the device presenter constructor and stores nothing here.
     */
    public BaseSharePresenter(M mvpModel, V mvpView) {
        super(mvpModel, mvpView);
    }

}
