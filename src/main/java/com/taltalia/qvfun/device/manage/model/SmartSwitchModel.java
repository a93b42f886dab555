/*
 * Loads the bound device's smart switch info from DeviceController by cid; the typed listener
 * receives the info object.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.app.DeviceController;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.SmartSwitchContract;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

public class SmartSwitchModel extends BaseDeviceModel implements SmartSwitchContract.Model {

    @Override
    public void loadSwitchInfo(LoadListener<QvDeviceSmartSwitchInfo> listener) {
        DeviceController.getInstance().getSmartSwitchInfo(cid, listener);
    }
}
