package com.taltalia.qvweb.userauth.bean.response;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The bound and shared devices; each entry has the form of a dynamic password answer, with the device's type and,
 * for a device shared with this account, its name, its share state, its owner and the owner's name.
 */
@Root(name = "envelope", strict = false)
public class DeviceListResp extends UserAuthComResp {
    @Element(name = "content", required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    @Root(name = "content", strict = false)
    public static class Content {
        @ElementList(name = "devices", entry = "device", required = false)
        private List<Device> devices;

        public List<Device> getDevices() {
            return devices;
        }
    }

    @Root(name = "device", strict = false)
    public static class Device extends DevDynamicPwdResp.Content {
        @Element(name = "type", required = false)
        private String type;
        @Element(name = "share-state", required = false)
        private Integer shareState;
        @Element(name = "owner-uuid", required = false)
        private String ownerId;
        @Element(name = "device-name", required = false)
        private String deviceName;
        @Element(name = "memo-name", required = false)
        private String memoName;

        public String getType() {
            return type;
        }

        public Integer getShareState() {
            return shareState;
        }

        public String getOwnerId() {
            return ownerId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getMemoName() {
            return memoName;
        }
    }
}
