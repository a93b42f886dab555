/*
 * Declares the roles of the smart switch channel-state screen. The model sets one switch state by
 * number, loads the QvDeviceSmartSwitchInfo, and sends name changes and control commands, each
 * through a listener. The presenter handles opening, saving names, toggling a switch within a room
 * and changing a channel. The view shows channel states or names, opens the name editor, shows a
 * save success or an error code, and enables or disables the switches.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DeviceInfoProvider;
import com.taltalia.qvfun.device.manage.common.DeviceInfoReceiver;
import com.taltalia.qvfun.device.manage.common.DevicePresenterContract;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchControl;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

import java.util.HashMap;

/**
 * 智能开关-开关状态设置界面功能类。
 */
public interface SwitchChannelContract {

    interface Model extends DeviceInfoReceiver {
        void setSwitchState(int number, int state, SimpleLoadListener listener);
        void loadSwitchInfo(LoadListener<QvDeviceSmartSwitchInfo> listener);
        void modifySwitchName(QvDeviceModifySmartSwitchName names, SimpleLoadListener listener);
        void controlSwitch(QvDeviceSmartSwitchControl control, SimpleLoadListener listener);
    }

    interface Presenter extends DevicePresenterContract {
        void onOpen();
        /**
         * The edited names arrive together with a map of the previous names keyed by integer, so
         * the presenter has both the old and the new values.
         */
        void onSaveNames(QvDeviceModifySmartSwitchName names, HashMap<Integer, String> oldNames);
        void onSwitchChanged(int room, int switchNumber);
        void onChannelChanged(int room, int switchNumber, QvDeviceSmartSwitchInfo.SwitchChannel channel);
    }

    interface View2 extends DeviceInfoProvider {
        void showSaveSuccess();
        void showErrorCode(int code);
        void showChannelStates();
        void showChannelNames();
        void showNameEditor();
        void setSwitchesEnabled(boolean enabled);
    }
}
