/*
 * Wraps a QvDevicePermission built from a permission data string and answers whether specific
 * permission codes are granted. Each allow method passes one code constant to getValue, which asks
 * the wrapper.
 */
package com.taltalia.qvfun.publico.entity;

import android.text.TextUtils;

import com.taltalia.publico.entity.QvDevicePermission;

public class DevicePermissionInfo {

    private QvDevicePermission qvDevicePermission;
    /** 1:实时音视频 */
    public static final String ALLOW_TO_PREVIEW = "1";

    /** 4:报警 */
    public static final String ALLOW_TO_ALARM = "4";

    /** 1001:开锁 */
    public static final String ALLOW_TO_UNLOCK = "1001";

    /** 3:录像回放 */
    public static final String ALLOW_TO_PLAYBACK = "3";

    /**
     * The value DeviceList assigns to devices that are not shared.
     */
    public static final String ALL = "9999";

    public static final String ALL_PERMISSION = "0,1,2,3,4,5,9999";

    public DevicePermissionInfo(String data) {
        if (qvDevicePermission == null)
            qvDevicePermission = new QvDevicePermission(data);
        else
            qvDevicePermission.setData(data);
    }

    public boolean allowPreview() {
        return getValue(ALLOW_TO_PREVIEW);
    }

    public boolean allowAlarm() {
        return getValue(ALLOW_TO_ALARM);
    }

    public boolean allowUnlock() {
        return getValue(ALLOW_TO_UNLOCK);
    }

    public boolean allowPlayback() {
        return getValue(ALLOW_TO_PLAYBACK);
    }

    /**
     * Returns false when no wrapper exists; otherwise the wrapper decides for the given code.
     */
    private boolean getValue(String permission) {
        return qvDevicePermission != null && qvDevicePermission.getPermission(permission);
    }

    public String getData() {
        return qvDevicePermission != null ? qvDevicePermission.getData() : null;
    }

    /**
     * Equal only when the other instance's data is non-empty and matches this data. Two instances
     * with empty or null data are never equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof DevicePermissionInfo)) {
            return false;
        }
        DevicePermissionInfo info = (DevicePermissionInfo) obj;
        if (TextUtils.isEmpty(info.getData())) {
            return false;
        }
        return info.getData().equals(getData());
    }
}
