package com.taltalia.base;

/**
 * Always reports 0 remaining and ignores retry, so nothing is retried.
 */
public class DefaultShareState implements DeviceShareCallback.ShareState {

    @Override
    public int remaining() {
        return 0;
    }

    @Override
    public void retry(int value) {
        // nothing todo
    }
}
