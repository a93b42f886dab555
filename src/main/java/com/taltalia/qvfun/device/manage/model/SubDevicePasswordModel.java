/*
 * Name changes for a device and its sub-devices. deleteSubDevice renames the main device through
 * SdkFacade, while renameSubDevice sets one sub-device's name by its code through
 * DeviceController.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.app.DeviceController;
import com.taltalia.app.SdkFacade;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.SubDeviceNameContract;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;

public class SubDevicePasswordModel extends BaseDeviceModel implements SubDeviceNameContract.Model {
    @Override
    public void deleteSubDevice(String alias, SimpleLoadListener listener) {
        // Devices of LAN add type skip the remote call and report 0 immediately, so alias is not
        // applied by this method.
        if (!getDevice().isLanAddType()) {
            SdkFacade.getInstance().renameDevice(cid, alias, listener);
        } else {
            listener.onResult(0);
        }
    }

    @Override
    public void renameSubDevice(SubDevice subDevice, String alias, SimpleLoadListener listener) {
        // The sub-device is identified by getCode under the parent's cid, and the listener
        // receives the controller's result directly.
        DeviceController.getInstance().setSubDeviceName(cid, subDevice.getCode(), alias, listener);
    }
}
