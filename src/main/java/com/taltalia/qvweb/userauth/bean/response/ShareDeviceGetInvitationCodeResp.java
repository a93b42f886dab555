/*
 * Parsed answer to an invitation code request for a shared device: owner uuid, invite code, invite
 * page and expiry minutes. Each is a String left null when its element is absent.
 */
package com.taltalia.qvweb.userauth.bean.response;

import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class ShareDeviceGetInvitationCodeResp extends UserAuthComResp {
    @Element(name = "content", required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    @Root(name = "content", strict = false)
    public static class Content {
        /**
         * The Gson keys match the hyphenated XML names so one class reads either form; here
         * ownerId maps to owner-uuid.
         */
        @SerializedName("owner-uuid")
        @Element(name = "owner-uuid", required = false)
        private String ownerId;
        @SerializedName("invite-code")
        @Element(name = "invite-code", required = false)
        private String inviteCode;
        @SerializedName("invite-page")
        @Element(name = "invite-page", required = false)
        private String invitePage;
        /**
         * Text, not a number, so callers parse it before use.
         */
        @SerializedName("expire-minutes")
        @Element(name = "expire-minutes", required = false)
        private String expireMinutes;

        public String getOwnerId() {
            return ownerId;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public String getInvitePage() {
            return invitePage;
        }

        public String getExpireMinutes() {
            return expireMinutes;
        }
    }
}
