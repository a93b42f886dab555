/*
 * Serves as SimpleContract.Model with an empty body, so all its behavior comes from
 * BaseDeviceAddModel.
 */
package com.taltalia.qvfun.device.add.model;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddModel;
import com.taltalia.qvfun.device.add.contract.SimpleContract;

public class DeviceInfoPlaceholderModel extends BaseDeviceAddModel implements SimpleContract.Model {

}
