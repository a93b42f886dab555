/*
 * View side of the device binding: supplies the device, channel and connect mode that
 * BaseDevicePresenter's constructor reads.
 */
package com.taltalia.qvfun.device.manage.common;

import com.velvelix.mvpart.presenter.MvpView;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;

public interface DeviceInfoProvider extends MvpView {

    Device getDevice();

    Channel getChannel(); //可能为空

    int getConnectMode();
}
