/*
 * Smart switch operations for the device. Each forwards the inherited cid and its arguments to one
 * DeviceController call and hands the result to the listener unchanged.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.app.DeviceController;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.SwitchChannelContract;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchControl;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

public class SmartSwitchControlModel extends BaseDeviceModel implements SwitchChannelContract.Model {
    @Override
    public void controlSwitch(QvDeviceSmartSwitchControl control, SimpleLoadListener listener) {
        DeviceController.getInstance().controlSmartSwitch(cid, control, listener);
    }

    @Override
    public void modifySwitchName(QvDeviceModifySmartSwitchName smartSwitchInfo, SimpleLoadListener listener) {
        DeviceController.getInstance().modifySmartSwitchName(cid, smartSwitchInfo, listener);
    }

    @Override
    public void setSwitchState(int slot, int value, SimpleLoadListener listener) {
        // slot and value are passed to deleteSmartSwitch in that order; the contract calls this
        // operation setSwitchState.
        DeviceController.getInstance().deleteSmartSwitch(cid, slot, value, listener);
    }

    @Override
    public void loadSwitchInfo(LoadListener<QvDeviceSmartSwitchInfo> listener) {
        // Switch info is returned through the listener with no local caching, using the same
        // controller call as the other smart switch models.
        DeviceController.getInstance().getSmartSwitchInfo(cid, listener);
    }
}
