package com.taltalia.base;

import com.taltalia.publico.entity.QvDevice;

/**
 * Callback run on the fetched device; ShareState is the device call's retry budget.
 */
public interface DeviceShareCallback {

    void onDevice(QvDevice device, ShareState state);

    interface ShareState {
        int remaining();
        void retry(int code);
    }
}
