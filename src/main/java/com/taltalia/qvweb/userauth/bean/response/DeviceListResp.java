package com.taltalia.qvweb.userauth.bean.response;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The bound and shared devices; each entry has the form of a dynamic password answer.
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
        private List<DevDynamicPwdResp.Content> devices;

        public List<DevDynamicPwdResp.Content> getDevices() {
            return devices;
        }
    }
}
