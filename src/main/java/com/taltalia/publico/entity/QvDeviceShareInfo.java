/*
 * Holds one share group of a device: its code and invite link, granted powers, name, expiry and
 * how many times it has been used against its limit.
 */
package com.taltalia.publico.entity;

/**
 * One share group of a device: its code, invite page, powers, expiry and use counts.
 */
public class QvDeviceShareInfo {
    private String uid;
    private String id;
    private String ownerId;
    private String shareCode;
    private String url;
    /**
     * Kept as the raw string; nothing here parses it into single powers.
     */
    private String powers;
    private String name;
    /**
     * Stored as a string and never parsed or compared with the clock in this class.
     */
    private String expireTime;
    /**
     * count and limits are separate ints; nothing here checks count against limits or stops count
     * going past it.
     */
    private int count;
    private int limits;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPowers() {
        return powers;
    }

    public void setPowers(String powers) {
        this.powers = powers;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getLimits() {
        return limits;
    }

    public void setLimits(int limits) {
        this.limits = limits;
    }
}
