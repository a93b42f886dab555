/*
 * Declares the roles for the device options screen. The presenter shows the option switches and
 * the battery level, and deletes the device through the model, which reports through
 * SimpleLoadListener. The view is told of the deletion through onDeviceDeleted and receives the
 * battery as an icon resource plus a percentage.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DeviceInfoProvider;
import com.taltalia.qvfun.device.manage.common.DeviceInfoReceiver;
import com.taltalia.qvfun.device.manage.common.DevicePresenterContract;

public interface OptionSettingContract {
    interface View2 extends DeviceInfoProvider {
        void onOptionChanged(int settingId, boolean enabled);
        void showBattery(int iconRes, int percentage);
        void onDeviceDeleted();
    }

    interface Model extends DeviceInfoReceiver {
        void deleteDevice(SimpleLoadListener callback);
    }

    interface Presenter extends DevicePresenterContract {
        void showOptions();
        void deleteDevice();
    }
}
