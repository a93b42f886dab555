/*
 * Holds a device's ability string and its list of TF card info entries, readable through getters
 * only.
 */
package com.taltalia.qvweb.device.entity;

import java.util.List;

public class QvDeviceAllInfo {
    private String devAbility;
    private List<Info> tfCardInfoList;

    public String getDevAbility() {
        return devAbility;
    }

    public List<Info> getTfCardInfoList() {
        return tfCardInfoList;
    }

    public static class Info extends QvDeviceTfCardInfo {
    }
}
