package com.taltalia.qvweb.userauth.bean.response;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The bound and shared devices; each entry has the form of a dynamic password answer, with the device's type.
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

        public String getType() {
            return type;
        }
    }
}
