/*
 * Carries the request body for accepting a shared-channel invite, written to JSON by Gson. The
 * duid, owner-uuid and invite-code keys match those in the content of
 * GenerateSubDevsShareInviteResp, so that response's values can be passed straight into the
 * four-argument constructor along with way-from.
 */
package com.taltalia.qvweb.userauth.bean.json.request;

import com.google.gson.annotations.SerializedName;

/**
 * 接受通道分享
 */
public class AcceptSubDevsShareInviteReqContent {
    private String duid;
    /**
     * A primitive, so it is written as 0 when never set rather than being left out.
     */
    @SerializedName("owner-uuid")
    private int owneruuid;
    @SerializedName("invite-code")
    private String invitecode;
    @SerializedName("way-from")
    private String wayfrom;

    public AcceptSubDevsShareInviteReqContent() {
    }

    public AcceptSubDevsShareInviteReqContent(String duid, int owneruuid, String invitecode, String wayfrom) {
        this.duid = duid;
        this.owneruuid = owneruuid;
        this.invitecode = invitecode;
        this.wayfrom = wayfrom;
    }

    public String getDuid() {
        return duid;
    }

    public void setDuid(String duid) {
        this.duid = duid;
    }

    public int getOwneruuid() {
        return owneruuid;
    }

    public void setOwneruuid(int owneruuid) {
        this.owneruuid = owneruuid;
    }

    public String getInvitecode() {
        return invitecode;
    }

    public void setInvitecode(String invitecode) {
        this.invitecode = invitecode;
    }

    public String getWayfrom() {
        return wayfrom;
    }

    public void setWayfrom(String wayfrom) {
        this.wayfrom = wayfrom;
    }
}
