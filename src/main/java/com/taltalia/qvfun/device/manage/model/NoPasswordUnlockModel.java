/*
 * Toggles the no-password unlock switch on the local device object only, with no remote call and
 * no listener.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.DeviceUnlockContract;

public class NoPasswordUnlockModel extends BaseDeviceModel implements DeviceUnlockContract.Model {
    @Override
    public void setNoPasswordUnlock(boolean enable) {
        getDevice().setDeviceSwitchStateNoPasswordUnlock(enable);
        // update runs after the setter so that it acts on the new switch value.
        getDevice().update();
    }
}
