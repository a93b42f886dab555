/*
 * Loads full device info through DeviceSdkManager and reports successful loads to one registered
 * listener. pendingUids holds the cids whose load is still running, so repeated queries for the
 * same device are dropped until its callback arrives.
 */
package com.taltalia.qvfun.publico.sdk;

import com.taltalia.e.util.Logger;
import com.taltalia.qvfun.publico.entity.Device;

import java.util.HashSet;
import java.util.Set;

public class DeviceInfoQuery {
    private static class InstanceHolder {
        private static final DeviceInfoQuery instance = new DeviceInfoQuery();
    }

    private Set<String> pendingUids = new HashSet<>();
    private OnDeviceInfoQueryListener listener;

    private DeviceInfoQuery() {
    }

    public static DeviceInfoQuery getInstance() {
        return InstanceHolder.instance;
    }

    public void setOnDeviceInfoQueryListener(OnDeviceInfoQueryListener listener) {
        this.listener = listener;
    }

    //查询设备全部信息
    public void queryDeviceInfo(Device device) {
        if (device == null) return;
        String uid = device.getCid();
        // A second query for a cid that is still loading returns without any callback.
        if (pendingUids.contains(uid)) return;
        pendingUids.add(uid);
        DeviceSdkManager.getInstance().loadDeviceAll(device, result -> onQueryResult(uid, device, result));
    }

    private void onQueryResult(String uid, Device device, int result) {
        // The cid is removed on success and on failure alike, so a device whose load failed can be
        // queried again.
        pendingUids.remove(uid);
        Logger.info("query device all info  uid:" + device.getCid() + "   result: " + result);
        // Failed loads are only logged. With no listener set, successful results are dropped.
        if (result == 0 && listener != null) listener.onDevice(device);
    }

    public interface OnDeviceInfoQueryListener {
        void onDevice(Device device);
    }
}
