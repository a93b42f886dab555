/*
 * Binds DeviceAddContract.Model to BaseDeviceAddModel; it declares no members, so all its behavior
 * is inherited from that base class.
 */
package com.taltalia.qvfun.device.add.model;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddModel;
import com.taltalia.qvfun.device.add.contract.DeviceAddContract;

public class DeviceAddModel extends BaseDeviceAddModel implements DeviceAddContract.Model {

}
