/*
 * Binds SwitchStateContract.Model to the shared device behaviour of BaseDeviceModel, adding no
 * members of its own.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.SwitchStateContract;

public class DeviceBaseModel extends BaseDeviceModel implements SwitchStateContract.Model {

}
