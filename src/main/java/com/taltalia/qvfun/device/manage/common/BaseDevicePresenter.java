/*
 * Base presenter for device features: its constructor reads the device, channel and connect mode
 * from the view and stores them. It then hands the same three values to the model's setDeviceInfo,
 * so view, presenter and model share one binding from construction on.
 */
package com.taltalia.qvfun.device.manage.common;

import com.taltalia.qvfun.publico.base.BasePresenter;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;

/**
 * 设备相关功能的Controller基类，所以设备相关的功能都需要绑定设备和通道信息
 * 设备相关的Activity/Fragment在onCreate中可以首先判断，然后调用完整的super.onCreate()之后，再finish
 */
public abstract class BaseDevicePresenter<M extends DeviceInfoReceiver, V extends DeviceInfoProvider>
        extends BasePresenter<M, V> implements DevicePresenterContract {

    private Device device;//可能为空
    private int connectMode;
    private Channel channel;//通道信息可能为空

    public BaseDevicePresenter(M model, V view) {
        super(model, view);
        // The view must already return its resolved values when the presenter is built; a null
        // device or channel is passed through unchanged.
        bindDeviceInfo(((DeviceInfoProvider) getView()).getDevice(),
                ((DeviceInfoProvider) getView()).getChannel(),
                ((DeviceInfoProvider) getView()).getConnectMode());
    }

    private void bindDeviceInfo(Device device, Channel channel, int connectMode) {
        this.device = device;
        this.channel = channel;
        this.connectMode = connectMode;
        getModel().setDeviceInfo(this.device, this.channel, this.connectMode);
    }

    public Device getDevice() {
        return device;
    }
}
