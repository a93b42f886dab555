/*
 * Model side of the device binding: BaseDevicePresenter calls setDeviceInfo once, from its
 * constructor, passing the view's values.
 */
package com.taltalia.qvfun.device.manage.common;

import com.velvelix.mvpart.presenter.Model;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;

public interface DeviceInfoReceiver extends Model {
    void setDeviceInfo(Device device, Channel channel, int connectMode);//在有channel的情况下，也有device
}
