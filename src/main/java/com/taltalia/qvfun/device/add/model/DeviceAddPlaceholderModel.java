/*
 * Satisfies ConfigStartContract.Model using only what BaseDeviceAddModel provides, declaring no
 * members of its own.
 */
package com.taltalia.qvfun.device.add.model;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddModel;
import com.taltalia.qvfun.device.add.contract.ConfigStartContract;

public class DeviceAddPlaceholderModel extends BaseDeviceAddModel implements ConfigStartContract.Model {

}
