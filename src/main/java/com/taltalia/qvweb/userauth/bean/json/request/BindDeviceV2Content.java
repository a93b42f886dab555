/*
 * Holds the values of a JSON device bind request, filled through write-only setters; string fields
 * stay null until set.
 */
package com.taltalia.qvweb.userauth.bean.json.request;

public class BindDeviceV2Content {
    private String duid;
    private String devicename;
    private String authcode;
    private String encway;
    /**
     * Unlike the String fields, an unset bindtype reads 0, not null.
     */
    private int bindtype;
    private String resetcode;

    public void setDuid(String duid) {
        this.duid = duid;
    }

    public void setDevicename(String devicename) {
        this.devicename = devicename;
    }

    public void setAuthcode(String authcode) {
        this.authcode = authcode;
    }

    public void setEncway(String encway) {
        this.encway = encway;
    }

    public void setBindtype(int bindtype) {
        this.bindtype = bindtype;
    }

    public void setResetcode(String resetcode) {
        this.resetcode = resetcode;
    }
}
