/*
 * Builds the content naming PTZ presets to delete: content holds a presetlist, which holds one
 * preset element per id.
 */
package com.taltalia.qvweb.device.bean.requset;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class DeletePTZPresetContent {
    @Element(name = "presetlist", required = false)
    private Presetlist presetlist;

    public DeletePTZPresetContent() {
    }

    public DeletePTZPresetContent(Presetlist presetlist) {
        this.presetlist = presetlist;
    }

    @Root(name = "presetlist", strict = false)
    public static class Presetlist {
        /**
         * Inline, so preset entries sit directly inside presetlist with no extra wrapper; a null
         * or empty list gives a presetlist with no entries.
         */
        @ElementList(entry = "preset", inline = true, required = false)
        private List<Preset> presets;

        public Presetlist() {
        }

        public Presetlist(List<Preset> presets) {
            this.presets = presets;
        }
    }

    @Root(name = "preset", strict = false)
    public static class Preset {
        /**
         * Kept as a string, so each id is sent exactly as given.
         */
        @Element(name = "presetid", required = false)
        private String presetId;

        public Preset() {
        }

        public Preset(String presetId) {
            this.presetId = presetId;
        }
    }
}
