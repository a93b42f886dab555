package com.taltalia.qvweb.device.entity;

/**
 * The product information of a device.
 */
public class QvDeviceInfo {
}
