/*
 * Registers a device through the DeviceSdkManager singleton for DeviceAddContract2, passing the
 * caller's info and listener straight through with the boolean flag set to true; DeviceStatusModel
 * makes the same call with false.
 */
package com.taltalia.qvfun.device.add.model;

import com.velvelix.mvpart.presenter.BaseModel;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvfun.device.add.contract.DeviceAddContract2;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;

public class DeviceSdkAddModel extends BaseModel implements DeviceAddContract2.Model {
    @Override
    public void addDevice(DeviceAddInfo info, LoadListener<DeviceSdkManager.DeviceSdkResult> listener) {
        DeviceSdkManager.getInstance().addDevice(info, true, listener);
    }
}
