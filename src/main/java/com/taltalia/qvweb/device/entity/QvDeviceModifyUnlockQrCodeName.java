/*
 * Pairs a QR code info string with a name, so one QR code, picked by its info text, can carry a
 * new label.
 */
package com.taltalia.qvweb.device.entity;

public class QvDeviceModifyUnlockQrCodeName {
    private String qrCodeInfo;
    private String name;

    public String getQrCodeInfo() {
        return qrCodeInfo;
    }

    public void setQrCodeInfo(String qrCodeInfo) {
        this.qrCodeInfo = qrCodeInfo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
