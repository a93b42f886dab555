/*
 * Supplies the device info and add type that BaseDeviceAddPresenter reads when it is built.
 */
package com.taltalia.qvfun.device.add.common;

import com.velvelix.mvpart.presenter.MvpView;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;

public interface DeviceAddViewContract extends MvpView {
    DeviceAddInfo getDeviceAddInfo();
    int getDeviceAddType();
}
