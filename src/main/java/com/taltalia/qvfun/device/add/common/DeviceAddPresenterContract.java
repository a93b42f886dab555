/*
 * Marker contract for device-add presenters, adding nothing to BasePresenter2.
 */
package com.taltalia.qvfun.device.add.common;

import com.velvelix.mvpart.presenter.BasePresenter2;

public interface DeviceAddPresenterContract extends BasePresenter2 {
}
