package com.taltalia.qvweb.device.entity;

/**
 * The hardware description of a device.
 */
public class QvDeviceHardwareInfo {
}
