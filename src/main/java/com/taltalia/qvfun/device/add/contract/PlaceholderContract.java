/*
 * Declares MVP roles with no members beyond the framework's base Model, BasePresenter2 and
 * MvpView.
 */
package com.taltalia.qvfun.device.add.contract;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.MvpView;

public interface PlaceholderContract {
    interface Model extends com.velvelix.mvpart.presenter.Model {

    }

    interface Presenter extends BasePresenter2 {

    }

    interface View2 extends MvpView {

    }
}
