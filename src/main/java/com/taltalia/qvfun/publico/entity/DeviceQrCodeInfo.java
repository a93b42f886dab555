/*
 * Holds four strings read together for a device, the access-point name, uid, auth code and model.
 * They are set by the constructor, can be changed through setters, and are neither checked nor
 * parsed.
 */
package com.taltalia.qvfun.publico.entity;

public class DeviceQrCodeInfo {

    private String apName;
    private String uid;
    private String authCode;
    private String model;

    /**
     * Stores the arguments exactly as given, including nulls.
     */
    public DeviceQrCodeInfo(String apName, String uid, String authCode, String model) {
        this.apName = apName;
        this.uid = uid;
        this.authCode = authCode;
        this.model = model;
    }

    public String getApName() {
        return apName;
    }

    public void setApName(String apName) {
        this.apName = apName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
