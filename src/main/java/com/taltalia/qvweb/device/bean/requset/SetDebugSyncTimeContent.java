/*
 * Content carrying a utc value and a timezone, both strings sent exactly as given; either one left
 * null is omitted from the written content.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class SetDebugSyncTimeContent {
    @Element(name = "utc", required = false)
    private String utc;
    @Element(name = "timezone", required = false)
    private String timezone;

    public SetDebugSyncTimeContent() {
    }

    public SetDebugSyncTimeContent(String utc, String timezone) {
        this.utc = utc;
        this.timezone = timezone;
    }
}
