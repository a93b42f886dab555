package com.taltalia.qvfun.publico.entity;

import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The unlock QR codes of the device being edited, shared by its list, detail and edit screens.
 */
public class UnlockQrCodeList {
    public static List<QvDeviceUnlockQrCodeInfo.QrCode> qrCodeList = new ArrayList<>();

    /**
     * The code whose info string is qrCodeInfo, or null.
     */
    public static QvDeviceUnlockQrCodeInfo.QrCode getQvDeviceUnlockQrCode(String qrCodeInfo) {
        for (QvDeviceUnlockQrCodeInfo.QrCode qrCode : qrCodeList) {
            if (qrCode.getQrCodeInfo().equals(qrCodeInfo)) {
                return qrCode;
            }
        }
        return null;
    }
}
