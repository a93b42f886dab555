package com.taltalia.qvfun.share.contract;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.Model;
import com.velvelix.mvpart.presenter.MvpView;

/**
 * Groups empty model, presenter and view types that add nothing beyond their parents.
 */
public interface ShareBaseContract {

    interface View2 extends Model {
    }

    interface Presenter extends BasePresenter2 {
    }

    interface ListView2 extends MvpView {
    }

}
