/*
 * Renames a device for ApContract, using the device and cid fields from BaseDeviceModel. Only
 * devices that are not of the LAN add type go through SdkFacade.
 */
package com.taltalia.qvfun.device.add.model;

import com.taltalia.app.SdkFacade;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.add.contract.ApContract;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;

public class LanDeviceCheckModel extends BaseDeviceModel implements ApContract.Model {

    @Override
    public void renameDevice(String name, SimpleLoadListener listener) {
        if (!getDevice().isLanAddType()) {
            SdkFacade.getInstance().renameDevice(cid, name, listener);
        } else {
            // LAN-added devices skip the remote rename and report code 0 straight away.
            listener.onResult(0);
        }
    }

}
