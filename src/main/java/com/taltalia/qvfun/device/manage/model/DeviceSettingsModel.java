/*
 * Function-settings model: loads all device data through DeviceSdkManager and forwards each
 * setting change to DeviceController by cid, leaving the outcome to the listener.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.app.DeviceController;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.DeviceFunctionContract;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;

public class DeviceSettingsModel extends BaseDeviceModel implements DeviceFunctionContract.Model {

    @Override
    public void loadAllFunctions(SimpleLoadListener listener) {
        // Passes the whole Device rather than the cid, unlike the setters below.
        DeviceSdkManager.getInstance().loadDeviceAll(getDevice(), listener);
    }

    @Override
    public void setScreenFlipState(int functionType, SimpleLoadListener listener) {
        // functionType is passed unchanged as the flip state; no Device field is written here.
        DeviceController.getInstance().setScreenFlipState(cid, functionType, listener);
    }

    @Override
    public void setLedLightEnabled(boolean state, SimpleLoadListener listener) {
        // The LED flag goes to setSmartLightEnabled.
        DeviceController.getInstance().setSmartLightEnabled(cid, state, listener);
    }

    @Override
    public void setVideoSwitchState(int functionType, SimpleLoadListener listener) {
        // Calls setVideoSwitchState with functionType, and the listener gets that call's result.
        DeviceController.getInstance().setVideoSwitchState(cid, functionType, listener);
    }

    @Override
    public void rebootDevice(SimpleLoadListener listener) {
        // Calls rebootDevice and sends no function type.
        DeviceController.getInstance().rebootDevice(cid, listener);
    }

    @Override
    public void setInfraredLightMode(int functionType, SimpleLoadListener listener) {
        // The infrared mode goes to setInfraredLight as a plain int.
        DeviceController.getInstance().setInfraredLight(cid, functionType, listener);
    }

}
