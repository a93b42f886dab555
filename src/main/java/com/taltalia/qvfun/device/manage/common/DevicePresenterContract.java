/*
 * Marker interface that bounds BaseDeviceActivity's presenter type; it adds no methods.
 */
package com.taltalia.qvfun.device.manage.common;

import com.velvelix.mvpart.presenter.BasePresenter2;

public interface DevicePresenterContract extends BasePresenter2 {
}
