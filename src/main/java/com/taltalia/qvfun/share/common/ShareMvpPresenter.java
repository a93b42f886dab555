/*
 * Marker interface: a share presenter carries the device presenter contract and declares nothing
 * more.
 */
package com.taltalia.qvfun.share.common;

import com.taltalia.qvfun.device.manage.common.DevicePresenterContract;

public interface ShareMvpPresenter extends DevicePresenterContract {

}
