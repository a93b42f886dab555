package com.taltalia.qvfun.publico.entity;

import lombok.Getter;
import lombok.Setter;

/**
 * A device found by LAN search, its configuration and whether it is already in the device list.
 */
@Getter
@Setter
public class DeviceLanSearchInfo {
    private Device device;
    private DeviceConfigInfo deviceConfigInfo;
    private boolean added;
}
