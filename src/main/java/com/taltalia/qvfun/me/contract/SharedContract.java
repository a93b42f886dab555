/*
 * Marker contract whose model, view and presenter add nothing to their base types.
 */
package com.taltalia.qvfun.me.contract;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.Model;
import com.velvelix.mvpart.presenter.MvpView;

public interface SharedContract {

    interface SharedModelApi extends Model {
    }

    interface SharedViewApi extends MvpView {
    }

    interface SharedPresenterApi extends BasePresenter2 {


    }


}
