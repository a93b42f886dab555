/*
 * Pairs a channel number with a frame rate; both are plain ints, zero until set, and stored
 * without range checks.
 */
package com.taltalia.qvweb.device.entity;

public class QvDeviceFpsInfo {
    private int channel;
    private int fps;

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }
}
