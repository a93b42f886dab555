package com.taltalia.base;

/**
 * Always reports 0 and ignores setValue, so a value that is set is never read back.
 */
public class DefaultShareState implements DeviceShareCallback.ShareState {

    @Override
    public int getValue() {
        return 0;
    }

    @Override
    public void setValue(int value) {
        // nothing todo
    }
}
