/*
 * Content with one scene number; as a primitive it is always written, so the no-argument
 * constructor sends scene 0.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class GetSmartLightInfoContent {
    @Element(name = "scene", required = false)
    private int scene;

    public GetSmartLightInfoContent() {
    }

    public GetSmartLightInfoContent(int scene) {
        this.scene = scene;
    }
}
