/*
 * Renames the bound device's smart switch by forwarding cid and the request object to
 * DeviceController.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.app.DeviceController;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.SmartSwitchNameContract;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;

public class SmartSwitchNameModel extends BaseDeviceModel implements SmartSwitchNameContract.Model {

    @Override
    public void renameSmartSwitch(QvDeviceModifySmartSwitchName name, SimpleLoadListener listener) {
        // Nothing is stored locally; the listener gets the result.
        DeviceController.getInstance().modifySmartSwitchName(cid, name, listener);
    }
}
