/*
 * Content with one format number, always written; no range is checked, so any int given is sent.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class SetDeviceFormatContent {
    @Element(name = "format", required = false)
    private int format;

    public SetDeviceFormatContent() {
    }

    public SetDeviceFormatContent(int format) {
        this.format = format;
    }
}
