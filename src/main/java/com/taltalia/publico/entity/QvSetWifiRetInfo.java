package com.taltalia.publico.entity;

/**
 * Answer of a device to a Wi-Fi setting.
 */
public class QvSetWifiRetInfo {
}
