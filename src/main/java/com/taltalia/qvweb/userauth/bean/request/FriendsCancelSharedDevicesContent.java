/*
 * Request body for cancelling the devices shared with one friend account. It carries account-id
 * and powers, plus a devices element that holds a count and one item element per device id string.
 */
package com.taltalia.qvweb.userauth.bean.request;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class FriendsCancelSharedDevicesContent {
    @Element(name = "account-id", required = false)
    private String accountId;
    @Element(name = "powers", required = false)
    private String powers;
    @Element(name = "devices", required = false)
    private Devices devices;

    public FriendsCancelSharedDevicesContent() {
    }

    public FriendsCancelSharedDevicesContent(String accountId, String powers, Devices devices) {
        this.accountId = accountId;
        this.powers = powers;
        this.devices = devices;
    }

    @Root(name = "devices", strict = false)
    public static class Devices {
        @Element(name = "count", required = false)
        private int count;
        /**
         * The list starts empty, so callers can add ids through getItem without calling setItem.
         * The count stays separate: three added ids still need setCount(3).
         */
        @ElementList(entry = "item", inline = true, required = false)
        private List<String> item = new ArrayList<>();

        public void setCount(int count) {
            this.count = count;
        }

        public List<String> getItem() {
            return item;
        }

        public void setItem(List<String> item) {
            this.item = item;
        }
    }
}
