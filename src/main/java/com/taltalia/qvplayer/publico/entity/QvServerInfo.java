/*
 * Holds one cloud service entry: its type, group ids, HTTPS address, URL and port, and the bounds
 * reSearchMinTime and reSearchMaxTime. The URL and port have getters only here. haveAddress tells
 * whether any address was given.
 */
package com.taltalia.qvplayer.publico.entity;

import android.text.TextUtils;

/**
 * One cloud service found by the P2P service query: its type, region group and address.
 */
public class QvServerInfo {
    private int type;
    private int groupId;
    private int currentIpGroupId;
    private String httpsAddress;
    private String httpsUrl;
    private int httpsPort;
    private long reSearchMinTime;
    private long reSearchMaxTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getCurrentIpGroupId() {
        return currentIpGroupId;
    }

    public void setCurrentIpGroupId(int currentIpGroupId) {
        this.currentIpGroupId = currentIpGroupId;
    }

    public String getHttpsAddress() {
        return httpsAddress;
    }

    public void setHttpsAddress(String httpsAddress) {
        this.httpsAddress = httpsAddress;
    }

    /**
     * True when either the address or the URL is non-empty, e.g. an empty address with a set URL
     * still counts.
     */
    public boolean haveAddress() {
        return !TextUtils.isEmpty(httpsAddress) || !TextUtils.isEmpty(httpsUrl);
    }

    public String getHttpsUrl() {
        return httpsUrl;
    }

    public int getHttpsPort() {
        return httpsPort;
    }

    public long getReSearchMinTime() {
        return reSearchMinTime;
    }

    public void setReSearchMinTime(long reSearchMinTime) {
        this.reSearchMinTime = reSearchMinTime;
    }

    public long getReSearchMaxTime() {
        return reSearchMaxTime;
    }

    public void setReSearchMaxTime(long reSearchMaxTime) {
        this.reSearchMaxTime = reSearchMaxTime;
    }
}
