package com.taltalia.qvfun.me.contract;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.Model;
import com.velvelix.mvpart.presenter.MvpView;

public interface SelectionContract {
    /**
     * Model state for selection: whether selection is enabled and whether everything is selected.
     */
    interface SettingView extends Model {
        void setSelectionEnabled(boolean isEnable);

        boolean isSelectionEnabled();

        void setSelectAll(boolean selectAll);

        boolean isSelectAll();

    }

    interface SelectionViewApi extends MvpView {
        /**
         * Redraws one row with its new selected state.
         */
        void updateItem(int position,boolean selected);
    }


    interface SelectionPresenterApi extends BasePresenter2 {

        void init();

        void onSelectAllClick();
        void onDeleteClick();
        void onCancelClick();

    }
}
