/*
 * Renames a device by its cid through SdkFacade. It extends BaseModel rather than BaseDeviceModel,
 * so the device comes in as an argument instead of from inherited state.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.app.SdkFacade;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.publico.entity.Device;
import com.velvelix.mvpart.presenter.BaseModel;
import com.taltalia.qvfun.device.manage.contract.DeviceContract;

public class DevicePasswordModel2 extends BaseModel implements DeviceContract.Model {
    @Override
    public void modifyDevice(Device device, String newName, SimpleLoadListener listener) {
        // For a device of LAN add type, no remote call is made and the listener gets 0 at once, so
        // newName is not applied by this method.
        if (!device.isLanAddType()) {
            SdkFacade.getInstance().renameDevice(device.getCid(), newName, listener);
        } else {
            listener.onResult(0);
        }
    }
}
