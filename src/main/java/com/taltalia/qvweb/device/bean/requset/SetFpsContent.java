/*
 * Sets frame rates: the content holds one channel element per list entry, each with an id, a
 * stream and an fps, plus a single mode.
 */
package com.taltalia.qvweb.device.bean.requset;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class SetFpsContent {
    /**
     * Inline, so channel entries sit directly under content next to mode; the constructor keeps
     * the given list itself, so later changes to that list show up in what is written.
     */
    @ElementList(entry = "channel", inline = true, required = false)
    private ArrayList<Channel> channels;
    @Element(name = "mode", required = false)
    private int mode;

    public SetFpsContent() {
    }

    public SetFpsContent(ArrayList<Channel> channels, int mode) {
        this.channels = channels;
        this.mode = mode;
    }

    @Root(name = "channel", strict = false)
    public static class Channel {
        @Element(name = "id", required = false)
        private int id;
        @Element(name = "stream", required = false)
        private int stream;
        @Element(name = "fps", required = false)
        private int fps;

        public Channel() {
        }

        public Channel(int id, int stream, int fps) {
            this.id = id;
            this.stream = stream;
            this.fps = fps;
        }
    }
}
