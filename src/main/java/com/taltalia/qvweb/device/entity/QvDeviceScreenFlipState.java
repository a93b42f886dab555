/*
 * Holds two integer settings, mirror and rotate, each zero until set and stored without range
 * checks.
 */
package com.taltalia.qvweb.device.entity;

public class QvDeviceScreenFlipState {
    private int mirror;
    private int rotate;

    public int getMirror() {
        return mirror;
    }

    public void setMirror(int mirror) {
        this.mirror = mirror;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }
}
