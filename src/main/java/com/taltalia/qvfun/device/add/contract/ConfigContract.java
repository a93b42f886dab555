/*
 * Declares the roles for the network configuration step that DeviceAddPresenter implements. The
 * model supplies an integer result stream and a per-uid online status, the presenter is driven by
 * start and stop, and the view shows steps, a countdown, retry and permission states and navigates
 * onward.
 */
package com.taltalia.qvfun.device.add.contract;

import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.qvfun.device.add.common.DeviceAddInfoHolder;
import com.taltalia.qvfun.device.add.common.DeviceAddPresenterContract;
import com.taltalia.qvfun.device.add.common.DeviceAddViewContract;

import io.reactivex.Observable;

public interface ConfigContract {
    interface Model extends DeviceAddInfoHolder {
        Observable<Integer> observeResult();

        QvDeviceOnlineStatus getOnlineStatus(String uid);
    }

    interface Presenter extends DeviceAddPresenterContract {
        void start();

        void stop();
    }

    interface View2 extends DeviceAddViewContract {
        void showPermissionFailureDialog();

        /**
         * DeviceAddPresenter passes step numbers here; a negative step marks a failure or an
         * expired countdown.
         */
        void showStep(boolean connecting, int step);

        void navigateTo(Class<?> target);

        void setButtonEnabled(boolean enabled);

        void showCountdown(int value);

        void showRetry();
    }
}
