package com.taltalia.qvfun.me.contract;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.Model;
import com.velvelix.mvpart.presenter.MvpView;

public interface ReplayContract {
    interface ReplayViewApi extends MvpView {

        /**
         * Reports the save result; onDeleteResult closes the pager once the list is empty and
         * refreshPage redraws it.
         */
        void onSaveResult(boolean isSuccess);

        void onDeleteResult();

        void refreshPage();

    }

    interface ReplayModelApi extends Model {
    }

    interface ReplayPresenterApi extends BasePresenter2 {
    }
}
