/*
 * Request body that names a PTZ preset: a content element with one presetname child, which is
 * dropped from the XML when the name is null.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class SetPTZPresetContent {
    @Element(name = "presetname", required = false)
    private String presetName;

    public SetPTZPresetContent() {
    }

    public SetPTZPresetContent(String presetName) {
        this.presetName = presetName;
    }
}
