/*
 * Marker interface: a share view is a device info provider and declares nothing more.
 */
package com.taltalia.qvfun.share.common;

import com.taltalia.qvfun.device.manage.common.DeviceInfoProvider;

public interface ShareMvpView extends DeviceInfoProvider {

}
