/*
 * Holds a device's wired network settings: DHCP on or off and the static address, gatWay and
 * subMask strings.
 */
package com.taltalia.publico.entity;

/**
 * Wired network settings of a device.
 */
public class QvNetworkConfigInfo {
    private boolean dhcpMode;
    /**
     * No format check is done on ip, gatWay or subMask; any string, null included, is stored as
     * given.
     */
    private String ip;
    private String gatWay;
    private String subMask;

    public boolean isDHCPMode() {
        return dhcpMode;
    }

    public void setDHCPMode(boolean dhcpMode) {
        this.dhcpMode = dhcpMode;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getGatWay() {
        return gatWay;
    }

    public void setGatWay(String gatWay) {
        this.gatWay = gatWay;
    }

    public String getSubMask() {
        return subMask;
    }

    public void setSubMask(String subMask) {
        this.subMask = subMask;
    }
}
