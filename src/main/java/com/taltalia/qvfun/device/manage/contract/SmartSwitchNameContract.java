/*
 * Declares the roles for renaming a smart switch. The presenter shows the current names for one
 * switch, located by its room position and switch position. The model sends the new name as a
 * QvDeviceModifySmartSwitchName and reports through SimpleLoadListener. Here the view is named
 * View, and it only reports the rename click.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DeviceInfoProvider;
import com.taltalia.qvfun.device.manage.common.DeviceInfoReceiver;
import com.taltalia.qvfun.device.manage.common.DevicePresenterContract;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;

public interface SmartSwitchNameContract {
    interface View extends DeviceInfoProvider {
        void onRenameClick();
    }

    interface Model extends DeviceInfoReceiver {
        void renameSmartSwitch(QvDeviceModifySmartSwitchName qvDeviceModifySmartSwitchName, SimpleLoadListener callback);
    }

    interface Presenter extends DevicePresenterContract {
        void showSmartSwitchNames(int roomPosition, int switchPosition, String[] names);
    }
}
