/*
 * Empty model, presenter and view interfaces over the framework base types; ShareBaseImpl
 * implements the model.
 */
package com.taltalia.qvfun.share.contract;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.MvpView;

public interface ShareBaseContract {

    interface Model extends com.velvelix.mvpart.presenter.Model {
    }

    interface Presenter extends BasePresenter2 {
    }

    interface ListView2 extends MvpView {
    }

}
