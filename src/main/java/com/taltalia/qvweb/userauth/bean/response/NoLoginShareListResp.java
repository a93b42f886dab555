/*
 * Parsed list of no-login share groups: a count, an invite page, and a share-groups element
 * wrapping one group entry per ShareGroup. Each group carries its id, name, share code, powers,
 * expiry time, and its own count and limits.
 */
package com.taltalia.qvweb.userauth.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class NoLoginShareListResp extends UserAuthComResp {
    @Element(name = "content", required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    @Root(name = "content", strict = false)
    public static class Content {
        /**
         * Read as given, not derived from the list size, and 0 when absent.
         */
        @Element(name = "count", required = false)
        private int count;
        @SerializedName("invite-page")
        @Element(name = "invite-page", required = false)
        private String invitePage;
        /**
         * Not inline, so group entries must sit inside a share-groups element. Gson reads the same
         * list from a JSON array keyed share-groups.
         */
        @SerializedName("share-groups")
        @ElementList(name = "share-groups", entry = "group", required = false)
        private List<ShareGroup> shareGroupList;

        public int getCount() {
            return count;
        }

        public String getInvitePage() {
            return invitePage;
        }

        public List<ShareGroup> getShareGroupList() {
            return shareGroupList;
        }
    }

    @Root(name = "group", strict = false)
    public static class ShareGroup {
        @Element(name = "id", required = false)
        private String id;
        @SerializedName("group-name")
        @Element(name = "group-name", required = false)
        private String groupName;
        @SerializedName("share-code")
        @Element(name = "share-code", required = false)
        private String shareCode;
        @Element(name = "powers", required = false)
        private String powers;
        /**
         * Kept as a String, and no date parsing happens here.
         */
        @SerializedName("expire-time")
        @Element(name = "expire-time", required = false)
        private String expireTime;
        /**
         * count and limits are primitives and read as 0 when absent, so a group sent without
         * limits looks the same as one with a limit of 0.
         */
        @Element(name = "count", required = false)
        private int count;
        @Element(name = "limits", required = false)
        private int limits;

        public String getId() {
            return id;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getShareCode() {
            return shareCode;
        }

        public String getPowers() {
            return powers;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public int getCount() {
            return count;
        }

        public int getLimits() {
            return limits;
        }
    }
}
