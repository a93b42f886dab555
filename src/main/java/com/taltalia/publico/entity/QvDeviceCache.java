/*
 * Saves a device's connection data so it can be restored after the device list reloads.
 */
package com.taltalia.publico.entity;

/**
 * Cached connection data of a device, kept when the device list is reloaded.
 */
public class QvDeviceCache {
    private String uid;
    /**
     * All fields except uid are final and fixed by the constructor; only uid, protocolType and
     * abilityInfo have getters.
     */
    private final String password;
    private final String dataEncodeKey;
    private final String pwdExpiredTime;
    private final int protocolType;
    private final String abilityInfo;
    private final String authCode;

    public QvDeviceCache(String uid, String password, String dataEncodeKey, String pwdExpiredTime,
                         int protocolType, String abilityInfo, String authCode) {
        this.uid = uid;
        this.password = password;
        this.dataEncodeKey = dataEncodeKey;
        this.pwdExpiredTime = pwdExpiredTime;
        this.protocolType = protocolType;
        this.abilityInfo = abilityInfo;
        this.authCode = authCode;
    }

    public String getUid() {
        return uid;
    }

    /**
     * uid is the one mutable field, so a cached entry can be re-keyed without rebuilding it.
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getProtocolType() {
        return protocolType;
    }

    public String getAbilityInfo() {
        return abilityInfo;
    }
}
