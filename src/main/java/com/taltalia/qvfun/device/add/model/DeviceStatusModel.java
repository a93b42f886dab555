/*
 * Exposes status and connection streams for the device being added by passing BaseDeviceAddModel's
 * DeviceAddInfo to DeviceSdkManager on every call. Each method is a one-line delegation to that
 * singleton.
 */
package com.taltalia.qvfun.device.add.model;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddModel;
import com.taltalia.qvfun.device.add.contract.ConnectStatusContract;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;

import io.reactivex.Observable;

public class DeviceStatusModel extends BaseDeviceAddModel implements ConnectStatusContract.Model {

    @Override
    public Observable<Integer> observeStatus() {
        return DeviceSdkManager.getInstance().observeStatus(getDeviceAddInfo());
    }

    @Override
    public void loadStatus(LoadListener<DeviceSdkManager.DeviceSdkResult> listener) {
        // This is the same addDevice call DeviceSdkAddModel makes, except that the boolean flag is
        // false here.
        DeviceSdkManager.getInstance().addDevice(getDeviceAddInfo(), false, listener);
    }

    @Override
    public Observable<Boolean> observeConnected() {
        return DeviceSdkManager.getInstance().observeConnected(getDeviceAddInfo());
    }
}
