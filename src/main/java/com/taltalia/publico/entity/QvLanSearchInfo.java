/*
 * Holds one LAN search result: address, ports, mode and Wi-Fi setup flags of the device.
 */
package com.taltalia.publico.entity;

/**
 * One device found by the LAN search (filled by the P2P layer). count is the entry's remaining
 * life in search ticks.
 */
public class QvLanSearchInfo {
    private String uid;
    private String type;
    private String ipInfo;
    private int cgiPort;
    private int adminPasswordSHA256;
    private int directMode;
    /**
     * Public, unlike the other fields, and also read by getOemId.
     */
    public int oemId;
    private int cloudType;
    private int category;
    private int wifiConfig;
    private int wifiConfigDefault;
    private int wifiConfigSupport;
    /**
     * The only field with a setter, so the remaining life can be counted down while the other
     * values stay as found.
     */
    private int count;

    public String getUid() {
        return uid;
    }

    public String getType() {
        return type;
    }

    public String getIpInfo() {
        return ipInfo;
    }

    public int getCgiPort() {
        return cgiPort;
    }

    public int getAdminPasswordSHA256() {
        return adminPasswordSHA256;
    }

    public int getDirectMode() {
        return directMode;
    }

    public int getOemId() {
        return oemId;
    }

    public int getCloudType() {
        return cloudType;
    }

    public int getCategory() {
        return category;
    }

    public int getWifiConfig() {
        return wifiConfig;
    }

    public int getWifiConfigDefault() {
        return wifiConfigDefault;
    }

    public int getWifiConfigSupport() {
        return wifiConfigSupport;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
