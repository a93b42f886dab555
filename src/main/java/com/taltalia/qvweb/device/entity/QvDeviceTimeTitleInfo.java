package com.taltalia.qvweb.device.entity;

/**
 * A time title (OSD) of a device channel.
 */
public class QvDeviceTimeTitleInfo {
}
