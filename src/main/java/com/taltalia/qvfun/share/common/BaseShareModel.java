/*
 * Abstract model base that adds the share model interface to the device model base, with no
 * members of its own.
 */
package com.taltalia.qvfun.share.common;

import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;

public abstract class BaseShareModel extends BaseDeviceModel implements ShareMvpModel {

}
