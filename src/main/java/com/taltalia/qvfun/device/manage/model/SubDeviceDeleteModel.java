/*
 * Turns one sub-device on or off by passing it, together with a set of codes, to
 * DeviceSdkManager.updateSubDevices for the current device.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.SubDeviceAttachmentContract;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class SubDeviceDeleteModel extends BaseDeviceModel implements SubDeviceAttachmentContract.Model {
    @Override
    public void setSubDeviceEnabled(SubDevice subDevice, boolean enabled, SimpleLoadListener listener) {
        // The set holds the sub-device's code when enabled and stays empty otherwise. For example,
        // enabling a sub-device with code "A" sends {"A"}, while disabling it sends an empty set.
        Set<String> childSlot = new HashSet<>();
        if (enabled) childSlot.add(subDevice.getCode());
        DeviceSdkManager.getInstance().updateSubDevices(getDevice(), Collections.singletonList(subDevice), childSlot, listener);
    }
}
