/*
 * Declares the roles of the smart switch name screen, where switch and room names are edited. The
 * model loads the QvDeviceSmartSwitchInfo, sends name changes, and sets a room state by number or
 * a switch state by number and value. The presenter handles opening, saving names, selecting a
 * switch and toggling a switch in a room. The view shows error codes, opens adding a switch,
 * refreshes its lists, opens the name editor and enables or disables switches.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DeviceInfoProvider;
import com.taltalia.qvfun.device.manage.common.DeviceInfoReceiver;
import com.taltalia.qvfun.device.manage.common.DevicePresenterContract;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

import java.util.HashMap;

/**
 * 智能开关-开关名称界面功能类；
 *  开关名称、房间名称修改。
 */
public interface SwitchNameContract {
    interface Model extends DeviceInfoReceiver {
        void loadSwitchInfo(LoadListener<QvDeviceSmartSwitchInfo> listener);
        void modifySwitchName(QvDeviceModifySmartSwitchName names, SimpleLoadListener listener);
        void setRoomState(int number, SimpleLoadListener listener);
        void setSwitchState(int number, int state, SimpleLoadListener listener);
    }

    interface Presenter extends DevicePresenterContract {
        void onOpen();
        void onSaveNames(QvDeviceModifySmartSwitchName names, HashMap<Integer, String> oldNames);
        void onSwitchSelected(int number);
        void onSwitchChanged(int room, int switchNumber);
    }

    interface View2 extends DeviceInfoProvider {
        void showErrorCode(int code);
        void openAddSwitch();
        void refreshSwitchList();
        void refreshSwitches();
        void showNameEditor();
        void setSwitchesEnabled(boolean enabled);
    }
}
