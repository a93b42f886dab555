/*
 * Smart switch naming and slot model, where each method is a single DeviceController call keyed by
 * the inherited cid. Renames go to modifySmartSwitchName, setSwitchState goes to
 * deleteSmartSwitch, setRoomState goes to addSmartSwitch, and info comes from getSmartSwitchInfo.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.app.DeviceController;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.SwitchNameContract;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

public class SmartSwitchSettingModel extends BaseDeviceModel implements SwitchNameContract.Model {
    @Override
    public void modifySwitchName(QvDeviceModifySmartSwitchName smartSwitchInfo, SimpleLoadListener listener) {
        DeviceController.getInstance().modifySmartSwitchName(cid, smartSwitchInfo, listener);
    }

    @Override
    public void setSwitchState(int slot, int value, SimpleLoadListener listener) {
        // slot and value reach deleteSmartSwitch in that order.
        DeviceController.getInstance().deleteSmartSwitch(cid, slot, value, listener);
    }

    @Override
    public void setRoomState(int value, SimpleLoadListener listener) {
        // value is the only argument passed to addSmartSwitch besides cid and the listener.
        DeviceController.getInstance().addSmartSwitch(cid, value, listener);
    }

    @Override
    public void loadSwitchInfo(LoadListener<QvDeviceSmartSwitchInfo> listener) {
        DeviceController.getInstance().getSmartSwitchInfo(cid, listener);
    }
}
