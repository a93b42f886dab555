/*
 * Request body for a smart light's settings: its name, lightness, priority and lifetime as content
 * children.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class SetSmartLightInfoContent {
    @Element(name = "name", required = false)
    private String name;
    /**
     * The number fields are primitives, so the no-arg constructor sends zeros for them rather than
     * leaving them out; only a null name is omitted.
     */
    @Element(name = "lightness", required = false)
    private int lightness;
    @Element(name = "priority", required = false)
    private int priority;
    @Element(name = "lifetime", required = false)
    private long lifetime;

    public SetSmartLightInfoContent() {
    }

    public SetSmartLightInfoContent(String name, int lightness, int priority, long lifetime) {
        this.name = name;
        this.lightness = lightness;
        this.priority = priority;
        this.lifetime = lifetime;
    }
}
