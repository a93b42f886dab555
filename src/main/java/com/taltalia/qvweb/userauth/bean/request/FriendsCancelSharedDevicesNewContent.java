/*
 * Uses the same account-id, powers and devices layout as the older cancel body, but each device
 * entry is a Device element with its own duid and is-hs-device instead of a bare string. Callers
 * fill the list through getDeviceList and set the count themselves.
 */
package com.taltalia.qvweb.userauth.bean.request;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class FriendsCancelSharedDevicesNewContent {
    @Element(name = "account-id", required = false)
    private String accountId;
    @Element(name = "powers", required = false)
    private String powers;
    @Element(name = "devices", required = false)
    private Devices devices;

    public FriendsCancelSharedDevicesNewContent() {
    }

    public FriendsCancelSharedDevicesNewContent(String accountId, String powers, Devices devices) {
        this.accountId = accountId;
        this.powers = powers;
        this.devices = devices;
    }

    @Root(name = "devices", strict = false)
    public static class Devices {
        @Element(name = "count", required = false)
        private int count;
        /**
         * There is no setter, so entries go in by adding to the list returned from getDeviceList,
         * which starts empty.
         */
        @ElementList(entry = "device", inline = true, required = false)
        private List<Device> deviceList = new ArrayList<>();

        public void setCount(int count) {
            this.count = count;
        }

        public List<Device> getDeviceList() {
            return deviceList;
        }
    }

    @Root(name = "device", strict = false)
    public static class Device {
        @Element(name = "duid", required = false)
        private String duid;
        /**
         * Integer rather than int, so a null value leaves the is-hs-device element out entirely.
         */
        @Element(name = "is-hs-device", required = false)
        private Integer isHsDevice;

        public Device() {
        }

        public Device(String duid, Integer isHsDevice) {
            this.duid = duid;
            this.isHsDevice = isHsDevice;
        }
    }
}
