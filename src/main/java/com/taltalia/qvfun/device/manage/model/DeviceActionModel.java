/*
 * Model for the option-setting screen; its one operation removes the bound device.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.OptionSettingContract;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;

public class DeviceActionModel extends BaseDeviceModel implements OptionSettingContract.Model {

    /**
     * The Device object itself, not its cid, goes to the manager, together with the listener.
     */
    @Override
    public void deleteDevice(SimpleLoadListener listener) {
        // Deletes the bound device through DeviceSdkManager.
        DeviceSdkManager.getInstance().deleteDevice(getDevice(), listener);
    }
}
