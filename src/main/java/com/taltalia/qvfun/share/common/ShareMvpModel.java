/*
 * Marker interface: a share model is a device info receiver and declares nothing more.
 */
package com.taltalia.qvfun.share.common;

import com.taltalia.qvfun.device.manage.common.DeviceInfoReceiver;

public interface ShareMvpModel extends DeviceInfoReceiver {

}
