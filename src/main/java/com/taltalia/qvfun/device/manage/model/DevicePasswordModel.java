package com.taltalia.qvfun.device.manage.model;

import com.taltalia.app.DeviceController;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.DeviceNameContract;

public class DevicePasswordModel extends BaseDeviceModel implements DeviceNameContract.Model {

    @Override
    public void modifyAuthCode(String oldAuthCode, String newAuthCode, SimpleLoadListener listener) {
        // The bound device is the target, and the old and new auth codes are forwarded as separate
        // arguments.
        DeviceController.getInstance().setAuthCode(getDevice().getCid(), oldAuthCode, newAuthCode, listener);
    }

    @Override
    public void modifyUnlockPassword(String oldPwd, String newPwd, SimpleLoadListener listener) {
        // getDevice() is dereferenced, so a device must be bound.
        DeviceController.getInstance().setUnlockPassword(getDevice().getCid(), oldPwd, newPwd, listener);
    }
}
