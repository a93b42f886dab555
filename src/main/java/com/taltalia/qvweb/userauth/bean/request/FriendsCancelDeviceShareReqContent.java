/*
 * Request body for cancelling one device's share with a list of friends. The device is named by
 * duid and is-hs-device. FriendsContent wraps a count together with the friend entries, all under
 * a single friends element. Callers build Items, put them in a FriendsContent with setItems and
 * setCount, and then pass that FriendsContent to the constructor.
 */
package com.taltalia.qvweb.userauth.bean.request;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class FriendsCancelDeviceShareReqContent {
    @Element(name = "duid", required = false)
    private String duid;
    @Element(name = "is-hs-device", required = false)
    private Integer isHsDevice;
    @Element(name = "friends", required = false)
    private FriendsContent friends;

    public FriendsCancelDeviceShareReqContent() {
    }

    public FriendsCancelDeviceShareReqContent(String duid, Integer isHsDevice, FriendsContent friends) {
        this.duid = duid;
        this.isHsDevice = isHsDevice;
        this.friends = friends;
    }

    @Root(name = "friends", strict = false)
    public static class FriendsContent {
        /**
         * The count is not taken from the list, so callers must set it, for example setCount(2)
         * for two friend entries; if it is never set, 0 is written.
         */
        @Element(name = "count", required = false)
        private int count;
        /**
         * The list is inline, so each Item appears as a friend element directly inside friends
         * with no extra wrapper, and a null list writes no entries.
         */
        @ElementList(entry = "friend", inline = true, required = false)
        private List<Item> items;

        public void setCount(int count) {
            this.count = count;
        }

        public void setItems(List<Item> items) {
            this.items = items;
        }
    }

    @Root(name = "friend", strict = false)
    public static class Item {
        @Element(name = "account-id", required = false)
        private String accountId;
        @Element(name = "account", required = false)
        private String account;

        public Item() {
        }

        public Item(String accountId, String account) {
            this.accountId = accountId;
            this.account = account;
        }
    }
}
