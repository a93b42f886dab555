/*
 * Declares device-add MVP roles that add nothing to DeviceAddInfoHolder,
 * DeviceAddPresenterContract or DeviceAddViewContract.
 */
package com.taltalia.qvfun.device.add.contract;

import com.taltalia.qvfun.device.add.common.DeviceAddInfoHolder;
import com.taltalia.qvfun.device.add.common.DeviceAddPresenterContract;
import com.taltalia.qvfun.device.add.common.DeviceAddViewContract;

public interface SimpleContract {
    interface Model extends DeviceAddInfoHolder {
    }

    interface Presenter extends DeviceAddPresenterContract {
    }

    interface View2 extends DeviceAddViewContract {
    }
}
