/*
 * Smart switch settings model that reads switch info, renames switches and runs addOrDeleteRoom.
 * Every call goes directly to DeviceController, keyed by the inherited cid.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.app.DeviceController;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.SwitchSettingContract2;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

public class SmartSwitchInfoModel extends BaseDeviceModel implements SwitchSettingContract2.Model {
    @Override
    public void modifyPassword(boolean isClose, String oldPwd, int power, SimpleLoadListener listener) {
        // The arguments go to addOrDeleteRoom in the order isClose, oldPwd, power, followed by the
        // listener; nothing else is done here.
        DeviceController.getInstance().addOrDeleteRoom(cid, isClose, oldPwd, power, listener);
    }

    @Override
    public void loadSwitchInfo(LoadListener<QvDeviceSmartSwitchInfo> listener) {
        DeviceController.getInstance().getSmartSwitchInfo(cid, listener);
    }

    @Override
    public void modifySwitchName(QvDeviceModifySmartSwitchName smartSwitchInfo, SimpleLoadListener listener) {
        // The rename object is passed through as given, and the listener receives the controller's
        // result.
        DeviceController.getInstance().modifySmartSwitchName(cid, smartSwitchInfo, listener);
    }
}
