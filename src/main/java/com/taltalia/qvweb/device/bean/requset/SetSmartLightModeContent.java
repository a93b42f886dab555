/*
 * Request body for a smart light's mode, switch setting and priority, each written as an integer
 * child of content.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class SetSmartLightModeContent {
    @Element(name = "mode", required = false)
    private int mode;
    /**
     * The field cannot be called switch, which is a Java keyword, so the element name maps it.
     */
    @Element(name = "switch", required = false)
    private int switchMode;
    @Element(name = "priority", required = false)
    private int priority;

    public SetSmartLightModeContent() {
    }

    public SetSmartLightModeContent(int mode, int switchMode, int priority) {
        this.mode = mode;
        this.switchMode = switchMode;
        this.priority = priority;
    }
}
