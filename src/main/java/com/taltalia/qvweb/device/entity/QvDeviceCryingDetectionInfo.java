/*
 * Carries a single on/off flag, false until set and read with isEnabled.
 */
package com.taltalia.qvweb.device.entity;

public class QvDeviceCryingDetectionInfo {
    private boolean enabled;

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
