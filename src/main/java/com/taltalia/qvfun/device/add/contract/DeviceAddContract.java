/*
 * Declares MVP roles that add nothing to the shared device-add base contracts. LanAddPresenter
 * below is built on them.
 */
package com.taltalia.qvfun.device.add.contract;

import com.taltalia.qvfun.device.add.common.DeviceAddInfoHolder;
import com.taltalia.qvfun.device.add.common.DeviceAddPresenterContract;
import com.taltalia.qvfun.device.add.common.DeviceAddViewContract;

public interface DeviceAddContract {
    public interface Model extends DeviceAddInfoHolder {

    }

    public interface Presenter extends DeviceAddPresenterContract {

    }

    public interface View2 extends DeviceAddViewContract {

    }
}
