/*
 * Declares the roles for the start-of-configuration screen. Its model adds nothing to
 * DeviceAddInfoHolder, start and stop bracket the presenter's work, and the view shows success,
 * failure or a reset hint for a given category.
 */
package com.taltalia.qvfun.device.add.contract;

import com.taltalia.qvfun.device.add.common.DeviceAddInfoHolder;
import com.taltalia.qvfun.device.add.common.DeviceAddPresenterContract;
import com.taltalia.qvfun.device.add.common.DeviceAddViewContract;

public interface ConfigStartContract {
    interface Model extends DeviceAddInfoHolder {

    }

    interface Presenter extends DeviceAddPresenterContract {
        void start();

        void stop();
    }

    interface View2 extends DeviceAddViewContract {
        void showStartSuccess();

        void showResetHint(int category);

        void showFailure();
    }
}
