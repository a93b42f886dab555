/*
 * Binds DeviceBaseContract.Model to BaseDeviceModel without adding members, so all behaviour comes
 * from the base class.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.DeviceBaseContract;

public class DeviceSettingsModel2 extends BaseDeviceModel implements DeviceBaseContract.Model {

}
