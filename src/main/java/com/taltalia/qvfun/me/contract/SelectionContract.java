package com.taltalia.qvfun.me.contract;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.velvelix.mvpart.presenter.Model;
import com.velvelix.mvpart.presenter.MvpView;

public interface SelectionContract {
    /**
     * Notification settings kept by the model: alert sound and vibration.
     */
    interface SelectionModelApi extends Model {
        void setNotificationSound(boolean isChecked);

        boolean isNotificationSound();

        void setVibration(boolean isChecked);

        boolean isVibration();

    }

    interface SelectionViewApi extends MvpView {
        /**
         * Shows switch 0 (global), 1 (sound) or 2 (vibration) in its new state.
         */
        void setSwitchChecked(int which, boolean checked);
    }


    interface SelectionPresenterApi extends BasePresenter2 {

        void loadSettings();

        void toggleGlobal();
        void toggleSound();
        void toggleVibration();

    }
}
