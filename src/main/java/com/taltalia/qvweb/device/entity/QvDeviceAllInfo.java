package com.taltalia.qvweb.device.entity;

import java.util.List;

public class QvDeviceAllInfo {
    private String devAbility;
    private List<Info> tfCardInfoList;

    public String getDevAbility() {
        return devAbility;
    }

    public void setDevAbility(String devAbility) {
        this.devAbility = devAbility;
    }

    public List<Info> getTfCardInfoList() {
        return tfCardInfoList;
    }

    public void setTfCardInfoList(List<Info> tfCardInfoList) {
        this.tfCardInfoList = tfCardInfoList;
    }

    public static class Info extends QvDeviceTfCardInfo {
    }
}
