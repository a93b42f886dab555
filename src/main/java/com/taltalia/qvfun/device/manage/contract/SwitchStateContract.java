/*
 * Declares the roles of a switch channel-state screen. The presenter handles refresh, save and
 * cancel, the model adds nothing to its base, and the view shows a switch flag and a state flag
 * for each channel index.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.qvfun.device.manage.common.DeviceInfoProvider;
import com.taltalia.qvfun.device.manage.common.DeviceInfoReceiver;
import com.taltalia.qvfun.device.manage.common.DevicePresenterContract;

public interface SwitchStateContract {
    interface Model extends DeviceInfoReceiver {}

    interface Presenter extends DevicePresenterContract {
        void onRefresh();
        void onSave();
        void onCancel();
    }

    interface View2 extends DeviceInfoProvider {
        void showChannelSwitch(int index, boolean isOn);
        void showChannelState(int index, boolean isOn);
    }
}
