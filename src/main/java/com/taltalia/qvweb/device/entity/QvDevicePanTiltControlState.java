/*
 * Carries one position string, stored and returned as given without parsing.
 */
package com.taltalia.qvweb.device.entity;

public class QvDevicePanTiltControlState {
    private String position;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
