package com.taltalia.qvweb.device.entity;

/**
 * The newest firmware the device can upgrade to.
 */
public class QvDeviceLatestVersionInfo {
}
