/*
 * Lets a presenter hand the device info and add type to its model.
 */
package com.taltalia.qvfun.device.add.common;

import com.velvelix.mvpart.presenter.Model;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;

public interface DeviceAddInfoHolder extends Model {
    void setDeviceAddInfo(DeviceAddInfo info, int type);
}
