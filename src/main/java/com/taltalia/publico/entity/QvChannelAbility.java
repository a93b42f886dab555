package com.taltalia.publico.entity;

/**
 * Ability set of one channel, in the same hex form as {@link QvDeviceAbility}.
 */
public class QvChannelAbility {
    private final String data;

    public QvChannelAbility(String data) {
        this.data = data;
    }

    public String getStringData() {
        return data;
    }

    public boolean getSupportStatus(int index) {
        return QvDeviceAbility.bit(data, index);
    }
}
