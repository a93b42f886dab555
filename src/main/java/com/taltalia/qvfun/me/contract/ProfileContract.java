/*
 * Marker contract for the tools screen; its view, presenter and model add nothing to their base
 * types.
 */
package com.taltalia.qvfun.me.contract;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.Model;
import com.velvelix.mvpart.presenter.MvpView;

public interface ProfileContract {
    interface ToolsViewApi extends MvpView {

    }

    interface ToolsPresenterApi extends BasePresenter2 {
    }

    interface ToolsModelApi extends Model {

    }
}
