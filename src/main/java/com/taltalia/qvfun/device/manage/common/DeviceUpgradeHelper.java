/*
 * Queries a device's upgrade status by cid and, on success, copies the answer onto the Device
 * before the listener hears the result.
 */
package com.taltalia.qvfun.device.manage.common;

import android.text.TextUtils;

import com.taltalia.app.DeviceController;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

public class DeviceUpgradeHelper {
    public static void checkUpgradeStatus(Device device, LoadListener<QvDeviceUpgradeStatusInfo> listener) {
        DeviceController.getInstance().getUpgradeStatus(device.getCid(), result -> handleUpgradeStatus(device, listener, result));
    }

    /**
     * The listener gets the raw result on success and failure alike; only a successful result
     * changes the device.
     */
    private static void handleUpgradeStatus(Device device, LoadListener listener, QvResult result) {
        if (result.retSuccess()) {
            applyUpgradeStatus(device, (QvDeviceUpgradeStatusInfo) result.getResult());
        }
        listener.onResult(result);
    }

    /**
     * Stores the device's answer on the device: its upgrade status, and the latest version and its
     * release time.
     */
    public static void applyUpgradeStatus(Device device, QvDeviceUpgradeStatusInfo info) {
        device.setUpgradeStatus(info.getStatus());
        // Version and release time are written only when non-null and non-empty, so a blank field
        // keeps the device's earlier value, while status is always overwritten.
        if (!TextUtils.isEmpty(info.getVersion())) {
            device.setLatestVersion(info.getVersion());
        }

        if (!TextUtils.isEmpty(info.getTime())) {
            device.setLatestVersionReleaseTime(info.getTime());
        }
    }
}
