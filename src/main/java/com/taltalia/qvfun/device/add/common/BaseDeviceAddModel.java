/*
 * Model base that stores the device info and add type pushed in by BaseDeviceAddPresenter; only
 * the info can be read back.
 */
package com.taltalia.qvfun.device.add.common;

import com.velvelix.mvpart.presenter.BaseModel;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;

public abstract class BaseDeviceAddModel extends BaseModel implements DeviceAddInfoHolder {
    private DeviceAddInfo deviceAddInfo;
    private int deviceAddType;

    @Override
    public void setDeviceAddInfo(DeviceAddInfo info, int type) {
        this.deviceAddInfo = info;
        this.deviceAddType = type;
    }

    public DeviceAddInfo getDeviceAddInfo() {
        return deviceAddInfo;
    }
}
