/*
 * Holds one device's online status code and derives LAN and P2P reachability from it, along with
 * the local address and mode data from the search.
 */
package com.taltalia.publico.entity;

/**
 * Online state of one device. status: -1 no result, 0 cloud offline, 1 LAN only, 2 cloud offline
 * but on LAN, 3 cloud online, 4 cloud online and on LAN.
 */
public class QvDeviceOnlineStatus {
    private String uid;
    private int status;
    private String localIp;
    private int localPort;
    private int adminPasswordSHA256;
    private int directMode;
    private String type;

    /**
     * Only uid and status are set here; localIp stays null and the int fields 0 until their
     * setters run.
     */
    public QvDeviceOnlineStatus(String uid, int status) {
        this.uid = uid;
        this.status = status;
    }

    public String getUid() {
        return uid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * True for codes 1, 2 and 4; code 4 is both LAN and P2P, while -1 and 0 are neither.
     */
    public boolean isLanOnline() {
        return status == 1 || status == 2 || status == 4;
    }

    /**
     * True for codes 3 and 4 only; code 1 (LAN only) and code 2 are false here.
     */
    public boolean isP2pOnline() {
        return status == 3 || status == 4;
    }

    public String getLocalIp() {
        return localIp;
    }

    public void setLocalIp(String localIp) {
        this.localIp = localIp;
    }

    public int getLocalPort() {
        return localPort;
    }

    public void setLocalPort(int localPort) {
        this.localPort = localPort;
    }

    public void setAdminPasswordSHA256(int adminPasswordSHA256) {
        this.adminPasswordSHA256 = adminPasswordSHA256;
    }

    public int getDirectMode() {
        return directMode;
    }

    public void setDirectMode(int directMode) {
        this.directMode = directMode;
    }

    public void setType(String type) {
        this.type = type;
    }
}
