package com.taltalia.qvweb.device.api;

/**
 * Told the result code of a pan-tilt command sent to a device.
 */
public interface OnPTZRunningListener {
    void onResult(int code);
}
