/*
 * Describes a request that shares chosen sub-devices of device duid with user uuid, sent as JSON.
 * Field names serve directly as keys. The nested Items list holds one grant per sub-device, with
 * the same subcode, powers, weekdays and periods shape as
 * GenerateSubDevsShareInviteReqContent.Item, so those values can be reused.
 */
package com.taltalia.qvweb.userauth.bean.json.request;

import java.util.List;

/**
 * 通道分享
 */
public class ShareSubDevicesReqContent {

    private String duid;
    private String memo;
    /**
     * A primitive int, so an unset target is written as 0 instead of being omitted; set it before
     * sending.
     */
    private int uuid;
    private List<Items> items;


    public String getDuid() {
        return duid;
    }

    public void setDuid(String duid) {
        this.duid = duid;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getUuid() {
        return uuid;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    public List<Items> getItems() {
        return items;
    }

    public void setItems(List<Items> items) {
        this.items = items;
    }

    public static class Items{
        private String subcode;
        private String powers;
        private String weekdays;
        private String periods;

        public String getSubcode() {
            return subcode;
        }

        public void setSubcode(String subcode) {
            this.subcode = subcode;
        }

        public String getPowers() {
            return powers;
        }

        public void setPowers(String powers) {
            this.powers = powers;
        }

        public String getWeekdays() {
            return weekdays;
        }

        public void setWeekdays(String weekdays) {
            this.weekdays = weekdays;
        }

        public String getPeriods() {
            return periods;
        }

        public void setPeriods(String periods) {
            this.periods = periods;
        }
    }
}
