/*
 * Implements the QR-code contract's model on BaseModel; createQrCode leaves its device info, SSID
 * and password unused and returns null to its caller.
 */
package com.taltalia.qvfun.device.add.model;

import android.graphics.Bitmap;

import com.velvelix.mvpart.presenter.BaseModel;
import com.taltalia.qvfun.device.add.contract.QrCodeContract;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;

public class DeviceSnapshotModel extends BaseModel implements QrCodeContract.Model {

    @Override
    public Bitmap createQrCode(DeviceAddInfo info, String ssid, String password) {
        return null;
    }

}
