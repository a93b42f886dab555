/*
 * Unlock QR code management for the bound device: create, delete, rename and attachment lookup
 * each forward cid and the argument to DeviceController and leave the outcome to the listener.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.app.DeviceController;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.QrCodeContract;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceModifyUnlockQrCodeName;

import java.util.List;

public class QrCodeManageModel extends BaseDeviceModel implements QrCodeContract.Model {

    @Override
    public void createQrCode(QvDeviceCreateUnlockQrCodeInfo qrCodeInfo, LoadListener<QvDeviceCreateUnlockQrCodeInfoResp> listener) {
        // Creation uses a typed listener so the caller receives the create response object, unlike
        // delete and rename, which take a SimpleLoadListener.
        DeviceController.getInstance().createUnlockQrCode(cid, qrCodeInfo, listener);
    }

    @Override
    public void deleteQrCodes(List<String> codes, SimpleLoadListener listener) {
        // The codes list goes through deleteUnlockQrCodes as given, and an empty list is still
        // sent.
        DeviceController.getInstance().deleteUnlockQrCodes(cid, codes, listener);
    }

    @Override
    public void renameQrCode(QvDeviceModifyUnlockQrCodeName qrCodeName, SimpleLoadListener listener) {
        // The rename request object is forwarded whole; this model does not inspect it.
        DeviceController.getInstance().modifyUnlockQrCodeName(cid, qrCodeName, listener);
    }

    @Override
    public void loadAttachment(LoadListener<QvDeviceAttachmentInfo> listener) {
        // Needs no argument besides cid.
        DeviceController.getInstance().getAttachmentInfo(cid, listener);
    }

}
