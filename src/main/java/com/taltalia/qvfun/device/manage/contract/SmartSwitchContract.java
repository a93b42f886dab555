/*
 * The model loads one QvDeviceSmartSwitchInfo through a LoadListener, and the presenter shows one
 * Room taken from it. View2 reports a room chosen by list position and a switch toggled by index,
 * and it can be told to refresh its switches.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvfun.device.manage.common.DeviceInfoProvider;
import com.taltalia.qvfun.device.manage.common.DeviceInfoReceiver;
import com.taltalia.qvfun.device.manage.common.DevicePresenterContract;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

/**
 * View2, model and view for the smart switch screen, where switches are shown per room.
 */
public interface SmartSwitchContract {
    interface View2 extends DeviceInfoProvider {
        void refreshSwitches();
        void onRoomSelected(int position);
        void onSwitchToggled(int switchIndex);
    }

    interface Model extends DeviceInfoReceiver {
        void loadSwitchInfo(LoadListener<QvDeviceSmartSwitchInfo> callback);
    }

    interface Presenter extends DevicePresenterContract {
        void showRoom(QvDeviceSmartSwitchInfo.Room room);
    }
}
