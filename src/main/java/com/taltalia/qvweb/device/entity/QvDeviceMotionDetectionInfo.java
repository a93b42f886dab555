/*
 * Holds an on/off flag and an integer sensitivity; they default to false and zero, and sensitivity
 * is stored without any range check.
 */
package com.taltalia.qvweb.device.entity;

public class QvDeviceMotionDetectionInfo {
    private boolean enabled;
    private int sensitivity;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }
}
