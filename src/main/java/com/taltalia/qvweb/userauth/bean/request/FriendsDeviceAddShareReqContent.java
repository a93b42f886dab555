/*
 * Request body for sharing one device with friends. It carries duid, is-hs-device and a
 * direct-share flag, plus each friend with their powers, weekdays and periods. Each friend entry
 * is filled through the five-argument Item constructor, because Item has no setters.
 */
package com.taltalia.qvweb.userauth.bean.request;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class FriendsDeviceAddShareReqContent {
    @Element(name = "duid", required = false)
    private String duid;
    @Element(name = "is-hs-device", required = false)
    private Integer isHsDevice;
    /**
     * A primitive, so direct-share is always written, and the no-argument constructor leaves it at
     * 0.
     */
    @Element(name = "direct-share", required = false)
    private int directShare;
    /**
     * The list is not inline, so Simple XML wraps the friend entries in a friends element. Unlike
     * the cancel body, this body carries no count.
     */
    @ElementList(name = "friends", entry = "friend", required = false)
    private List<Item> items;

    public FriendsDeviceAddShareReqContent() {
    }

    public FriendsDeviceAddShareReqContent(String duid, Integer isHsDevice, int directShare, List<Item> items) {
        this.duid = duid;
        this.isHsDevice = isHsDevice;
        this.directShare = directShare;
        this.items = items;
    }

    @Root(name = "friend", strict = false)
    public static class Item {
        @Element(name = "account-id", required = false)
        private String accountId;
        @Element(name = "account", required = false)
        private String account;
        @Element(name = "powers", required = false)
        private String powers;
        @Element(name = "weekdays", required = false)
        private String weekdays;
        @Element(name = "periods", required = false)
        private String periods;

        public Item() {
        }

        public Item(String accountId, String account, String powers, String weekdays, String periods) {
            this.accountId = accountId;
            this.account = account;
            this.powers = powers;
            this.weekdays = weekdays;
            this.periods = periods;
        }
    }
}
