/*
 * Starts and stops DeviceController voice playback using the device uid and the target network
 * name and password from BaseDeviceAddModel's DeviceAddInfo. It also looks up that uid's online
 * status through DeviceSdkManager.
 */
package com.taltalia.qvfun.device.add.model;

import com.taltalia.app.DeviceController;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddModel;
import com.taltalia.qvfun.device.add.contract.DeviceStatusContract;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;

public class DeviceSdkConnectModel extends BaseDeviceAddModel implements DeviceStatusContract.Model {

    @Override
    public void playVoice() {
        DeviceAddInfo info = getDeviceAddInfo();
        // playVoice and getStatus both fetch the info on every call rather than keeping a copy in
        // this class.
        DeviceController.getInstance().playVoice(info.getUid(), info.getTargetName(), info.getTargetPassword());
    }

    @Override
    public void stopVoice() {
        DeviceController.getInstance().stopVoice();
    }

    @Override
    public QvDeviceOnlineStatus getStatus() {
        return DeviceSdkManager.getInstance().getOnlineStatus(getDeviceAddInfo().getUid());
    }
}
