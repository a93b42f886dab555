/*
 * Implements the switch-setting model by reloading all of the bound device's data.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.SwitchSettingContract;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;

public class DeviceRebootModel extends BaseDeviceModel implements SwitchSettingContract.Model {

    @Override
    public void loadSwitchState(SimpleLoadListener listener) {
        // The whole Device, which may be null, goes to loadDeviceAll together with the listener.
        DeviceSdkManager.getInstance().loadDeviceAll(getDevice(), listener);
    }
}
