/*
 * Declares model, view and presenter roles for a device screen that have no methods of their own
 * beyond the base receiver, provider and presenter interfaces each one extends.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.qvfun.device.manage.common.DeviceInfoProvider;
import com.taltalia.qvfun.device.manage.common.DeviceInfoReceiver;
import com.taltalia.qvfun.device.manage.common.DevicePresenterContract;

public interface DeviceBaseContract {
    interface Model extends DeviceInfoReceiver {}

    interface View2 extends DeviceInfoProvider {
    }

    interface Presenter extends DevicePresenterContract {
    }
}
