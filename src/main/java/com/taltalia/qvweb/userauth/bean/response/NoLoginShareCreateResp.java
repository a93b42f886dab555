/*
 * Parsed answer to creating a share without login: uid, group id, the share code, an invite page
 * and the expiry in minutes, all held as strings.
 */
package com.taltalia.qvweb.userauth.bean.response;

import com.google.gson.annotations.SerializedName;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class NoLoginShareCreateResp extends UserAuthComResp {
    @Element(name = "content", required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    @Root(name = "content", strict = false)
    public static class Content {
        @Element(name = "uid", required = false)
        private String uid;
        @SerializedName("group-id")
        @Element(name = "group-id", required = false)
        private String groupId;
        @Element(name = "code", required = false)
        private String code;
        @SerializedName("invite-page")
        @Element(name = "invite-page", required = false)
        private String invitePage;
        /**
         * Held as text: a value of 30 reaches callers as "30" and must be parsed before any time
         * arithmetic. It is null when the element is absent.
         */
        @SerializedName("expire-minutes")
        @Element(name = "expire-minutes", required = false)
        private String expireMinutes;

        public String getUid() {
            return uid;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getCode() {
            return code;
        }

        public String getInvitePage() {
            return invitePage;
        }

        public String getExpireMinutes() {
            return expireMinutes;
        }
    }
}
