/*
 * Fetches the bound device's unlock QR codes from DeviceController by cid, delivering the info
 * object to the typed listener.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.app.DeviceController;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.UnlockQrCodeContract;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;

public class UnlockQrCodeModel extends BaseDeviceModel implements UnlockQrCodeContract.Model {

    @Override
    public void loadQrCodes(LoadListener<QvDeviceUnlockQrCodeInfo> listener) {
        DeviceController.getInstance().getUnlockQrCode(cid, listener);
    }
}
