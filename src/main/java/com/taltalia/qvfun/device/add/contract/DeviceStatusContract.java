package com.taltalia.qvfun.device.add.contract;

import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.qvfun.device.add.common.DeviceAddInfoHolder;
import com.taltalia.qvfun.device.add.common.DeviceAddPresenterContract;
import com.taltalia.qvfun.device.add.common.DeviceAddViewContract;

/**
 * Contract for a screen that polls the device's online status.
 */
public interface DeviceStatusContract {
    interface Model extends DeviceAddInfoHolder {
        /**
         * Each startPolling should be paired with stopPolling.
         */
        void startPolling();

        QvDeviceOnlineStatus getStatus();

        void stopPolling();
    }

    interface Presenter extends DeviceAddPresenterContract {
        void start();

        void setEnabled(boolean enabled);
    }

    interface View2 extends DeviceAddViewContract {
        void navigateTo(Class<?> target);

        /**
         * The error is passed as a code and not as text.
         */
        void showError(int code);

        void showStep(boolean active, int step);
    }
}
