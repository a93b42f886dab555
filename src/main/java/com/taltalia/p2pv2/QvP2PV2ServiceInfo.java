package com.taltalia.p2pv2;

/**
 * One service entry filled by the native P2P client: kServerType, address, extra parameters,
 * region groups and the re-search interval.
 */
public class QvP2PV2ServiceInfo {
    private int type;
    private String address;
    private String param;
    private int group;
    private int currentGroup;
    private long reSearchMinTime;
    private long reSearchMaxTime;

    public int getType() {
        return type;
    }

    public String getAddress() {
        return address;
    }

    public String getParam() {
        return param;
    }

    public int getGroup() {
        return group;
    }

    public int getCurrentGroup() {
        return currentGroup;
    }

    public long getReSearchMinTime() {
        return reSearchMinTime;
    }

    public long getReSearchMaxTime() {
        return reSearchMaxTime;
    }
}
