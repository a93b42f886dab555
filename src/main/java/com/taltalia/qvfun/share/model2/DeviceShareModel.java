/*
 * Model for taking a shared device into the account. acceptShare chooses one of two
 * DeviceShareManager calls based on AppSettings.isSimpleAuthMode(). Only the simple-auth path
 * registers the returned device locally before it notifies the caller. addDevice hands the device
 * to DeviceHelper.initAttachInfo.
 */
package com.taltalia.qvfun.share.model2;

import com.velvelix.mvpart.presenter.BaseModel;
import com.taltalia.app.DeviceShareManager;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceShareInfo;
import com.taltalia.qvfun.publico.sdk.DeviceHelper;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvfun.share.contract.DeviceShareContract;

public class DeviceShareModel extends BaseModel implements DeviceShareContract.Model {

    @Override
    public void acceptShare(DeviceShareInfo shareInfo, SimpleLoadListener listener) {
        // In simple-auth mode the callback is wrapped, so the accepted device can be registered
        // before the caller hears the result.
        if (AppSettings.isSimpleAuthMode()) {
            DeviceShareManager.getInstance().addDeviceWithAuth(
                    shareInfo.getUid(), shareInfo.getShareCode(), shareInfo.getName(), shareInfo.getFrom(),
                    result -> onAcceptResult(shareInfo, listener, result));
        } else {
            // This path sends ownerId instead of the name and passes the caller's listener on
            // unchanged, so this class does no local registration here.
            DeviceShareManager.getInstance().addDevice(
                    shareInfo.getUid(), shareInfo.getOwnerId(), shareInfo.getShareCode(),
                    shareInfo.getFrom(), listener);
        }
    }

    /**
     * On success, registers the returned QvDevice under the share's name; the result code is
     * passed on in both cases. Registration comes first, so the caller finds the device already
     * added when it handles success.
     */
    private static void onAcceptResult(DeviceShareInfo shareInfo, SimpleLoadListener listener, QvResult result) {
        if (result.retSuccess()) {
            DeviceSdkManager.getInstance().addSharedDevice((QvDevice) result.getResult(), shareInfo.getName(), "", "");
        }
        listener.onResult(result.getCode());
    }

    @Override
    public void addDevice(Device device, SimpleLoadListener listener) {
        DeviceHelper.initAttachInfo(device, 1, listener);
    }

}
