/*
 * Loads and saves PIR configuration for the device identified by the inherited cid. Each
 * QvDevicePIRConfigInfo and listener goes straight to DeviceController, and nothing is cached
 * locally.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.app.DeviceController;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.PirConfigContract;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;

public class DevicePirConfigModel extends BaseDeviceModel implements PirConfigContract.Model {
    @Override
    public void loadPirConfig(LoadListener<QvDevicePIRConfigInfo> listener) {
        DeviceController.getInstance().getPirConfig(cid, listener);
    }

    @Override
    public void savePirConfig(QvDevicePIRConfigInfo config, SimpleLoadListener listener) {
        // config is sent as given, and the listener receives the controller's result directly.
        DeviceController.getInstance().setPirConfig(cid, config, listener);
    }
}
