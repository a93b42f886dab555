/*
 * Answers yes/no ability questions about one device by reading single bits of its hex ability
 * string; the named checks are fixed indices into the same lookup.
 */
package com.taltalia.publico.entity;

import com.taltalia.publico.utils.LogUtil;

/**
 * Ability set of a device from its hex ability string: ability n is bit (3 - n % 4) of hex
 * digit n / 4.
 */
public class QvDeviceAbility {
    private final String uid;
    private String data;

    public QvDeviceAbility(String uid, String data) {
        this.uid = uid;
        this.data = data;
    }

    /**
     * Shared with QvChannelAbility. Index 32 reads hex digit 8 with mask 8, its top bit; index 47
     * reads digit 11 with mask 1. A null string, an index past the end, a non-hex character (digit
     * -1) or a digit 0 give false.
     */
    static boolean bit(String data, int index) {
        if (data == null || index / 4 >= data.length()) return false;
        int digit = Character.digit(data.charAt(index / 4), 16);
        return digit > 0 && (digit & (8 >> (index % 4))) != 0;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean getSupportStatus(int index) {
        return bit(data, index);
    }

    public boolean isSupportDataRate() {
        return bit(data, 32);
    }

    public boolean isSupportAttachmentInfo() {
        return bit(data, 47);
    }

    public void showInfo() {
        LogUtil.i("device " + uid + " ability: " + data);
    }
}
