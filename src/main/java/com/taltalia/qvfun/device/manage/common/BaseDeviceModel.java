package com.taltalia.qvfun.device.manage.common;

import com.velvelix.mvpart.presenter.BaseModel;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;

/**
 * 设备相关功能的Model基类
 */
public abstract class BaseDeviceModel extends BaseModel implements DeviceInfoReceiver {
    protected String cid;
    private int connectMode;
    private Channel channel; //可能为空
    private Device device;

    @Override
    public void setDeviceInfo(Device device, Channel channel, int connectMode) {
        this.device = device;
        this.channel = channel;
        this.connectMode = connectMode;
        // device may be null here, leaving cid null. cid is copied from it once and never refreshed; channel
        // may be null.
        this.cid = device != null ? device.getCid() : null;
    }

    public Device getDevice() {
        return device;
    }
}
