/*
 * Describes one Wi-Fi network by SSID, rssi value and an encryption flag, each stored as given.
 */
package com.taltalia.qvweb.device.entity;

public class QvDeviceWifiInfo {
    private String ssid;
    private int rssi;
    private boolean encrypt;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public boolean isEncrypt() {
        return encrypt;
    }
}
