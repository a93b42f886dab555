package com.taltalia.base;

import com.taltalia.publico.entity.QvDevice;

/**
 * Callback that applies a share state to a device; ShareState holds one int value.
 */
public interface DeviceShareCallback {

    void applyShareState(QvDevice device, ShareState state);

    interface ShareState {
        int getValue();
        void setValue(int value);
    }
}
