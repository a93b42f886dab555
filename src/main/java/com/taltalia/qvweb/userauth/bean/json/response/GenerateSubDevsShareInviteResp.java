/*
 * Models the JSON reply to an invite-code request: common fields come from UserAuthComResp and the
 * payload sits under content. Gson fills the nested Content by its SerializedName keys, so a
 * missing owner-uuid reads as 0 while missing string keys stay null.
 */
package com.taltalia.qvweb.userauth.bean.json.response;

import com.google.gson.annotations.SerializedName;
import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp;

/**
 * 生成并分享子设备邀请码
 */
public class GenerateSubDevsShareInviteResp extends UserAuthComResp {
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * The duid, owner-uuid and invite-code keys match AcceptSubDevsShareInviteReqContent, so these
     * values can be copied into it field by field.
     */
    public static class Content {
        private String duid;
        @SerializedName("owner-uuid")
        private int owneruuid;
        @SerializedName("invite-code")
        private String invitecode;
        /**
         * Kept as a String, not a number, so callers must parse it before doing any time
         * arithmetic, and a non-numeric value passes through unchanged.
         */
        @SerializedName("expire-minutes")
        private String expireminutes;
        @SerializedName("invite-page")
        private String invitepage;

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

        public String getExpireminutes() {
            return expireminutes;
        }

        public void setExpireminutes(String expireminutes) {
            this.expireminutes = expireminutes;
        }

        public String getInvitepage() {
            return invitepage;
        }

        public void setInvitepage(String invitepage) {
            this.invitepage = invitepage;
        }
    }
}
