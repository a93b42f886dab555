/*
 * Declares the roles of a smart switch settings screen. The model loads the
 * QvDeviceSmartSwitchInfo, sends name changes, and sets a password with an on/off flag for a
 * numbered entry. The presenter handles opening, saving names against a map of old names, a name
 * edit and a channel selection. The view shows the whole switch info or an error code, refreshes
 * the room list and enables or disables saving.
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
 * 智能开关设置相关接口类。
 */
public interface SwitchSettingContract2 {

    interface Model extends DeviceInfoReceiver {
        void loadSwitchInfo(LoadListener<QvDeviceSmartSwitchInfo> listener);
        void modifySwitchName(QvDeviceModifySmartSwitchName names, SimpleLoadListener listener);
        void modifyPassword(boolean isOn, String password, int number, SimpleLoadListener listener);
    }

    interface Presenter extends DevicePresenterContract {
        void onOpen();
        void onSaveNames(QvDeviceModifySmartSwitchName names, HashMap<Integer, String> oldNames);
        void onNameChanged(String name);
        void onChannelSelected(int number);
    }

    interface View2 extends DeviceInfoProvider {
        void showSwitchInfo(QvDeviceSmartSwitchInfo info);
        void showErrorCode(int code);
        void refreshRoomList();

        void setSaveEnabled(boolean enabled);
    }
}
