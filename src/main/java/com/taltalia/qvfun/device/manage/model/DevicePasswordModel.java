package com.taltalia.qvfun.device.manage.model;

import com.taltalia.app.DeviceController;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.DeviceNameContract;

public class DevicePasswordModel extends BaseDeviceModel implements DeviceNameContract.Model {

    @Override
    public void renameDevice(String cid, String authCode, SimpleLoadListener listener) {
        // The bound device is the target, and the cid parameter is forwarded as a separate
        // argument with authCode.
        DeviceController.getInstance().setAuthCode(getDevice().getCid(), cid, authCode, listener);
    }

    @Override
    public void renameChannel(String title, String number, SimpleLoadListener listener) {
        // getDevice() is dereferenced, so a device must be bound.
        DeviceController.getInstance().setDeviceStringPair(getDevice().getCid(), title, number, listener);
    }
}
