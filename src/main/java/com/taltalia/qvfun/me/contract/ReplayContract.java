package com.taltalia.qvfun.me.contract;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.Model;
import com.velvelix.mvpart.presenter.MvpView;

public interface ReplayContract {
    interface ReplayViewApi extends MvpView {

        /**
         * Turns editing on or off, and showEmptyView and refreshList update the list view.
         */
        void setEditable(boolean fileBack);

        void showEmptyView();

        void refreshList();

    }

    interface FileView extends Model {
    }

    interface ReplayPresenterApi extends BasePresenter2 {
    }
}
