/*
 * Video program model: loads all device data through DeviceSdkManager and saves one day's list of
 * programs through DeviceController.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.app.DeviceController;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.VideoProgramContract;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;

import java.util.List;

public class VideoProgramModel extends BaseDeviceModel implements VideoProgramContract.Model {

    @Override
    public void loadVideoPrograms(SimpleLoadListener listener) {
        DeviceSdkManager.getInstance().loadDeviceAll(getDevice(), listener);
    }

    @Override
    public void saveVideoProgram(int day, List<QvDeviceVideoProgramInfo> programs, SimpleLoadListener listener) {
        // Reads the cid from the Device on each call rather than using the copy taken when the
        // model was bound.
        DeviceController.getInstance().setVideoPrograms(getDevice().getCid(), day, programs, listener);
    }
}
