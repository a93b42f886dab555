package com.taltalia.qvweb.device.entity;

/**
 * The product information of a device: its model and firmware version.
 */
public class QvDeviceInfo {
    private String model;
    private String version;

    public String getModel() {
        return model;
    }

    public String getVersion() {
        return version;
    }
}
