package com.taltalia.qvweb.userauth.bean.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "envelope", strict = false)
public class FriendsSearchResp extends UserAuthComResp {
    @Element(name = "content", required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    @Root(name = "content", strict = false)
    public static class Content extends Item {
        @ElementList(name = "list", entry = "item", required = false)
        private List<Item> list;

        public List<Item> getList() {
            return list;
        }
    }

    @Root(name = "item", strict = false)
    public static class Item {
        @SerializedName("account-id")
        @Element(name = "account-id", required = false)
        private String accountId;
        @Element(name = "account", required = false)
        private String account;
        @Element(name = "nick", required = false)
        private String nick;
        @Element(name = "avatar", required = false)
        private String avatar;
        @SerializedName("memo-name")
        @Element(name = "memo-name", required = false)
        private String memoName;
        @Element(name = "status", required = false)
        private String status;

        public String getAccountId() {
            return accountId;
        }

        public String getAccount() {
            return account;
        }

        public String getNick() {
            return nick;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getMemoName() {
            return memoName;
        }

        public String getStatus() {
            return status;
        }
    }
}
