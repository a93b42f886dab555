/*
 * Builds the JSON body that asks for an invite code sharing chosen sub-devices of one device. The
 * outer object holds duid, memo and a list of Item entries. None of the fields has a
 * SerializedName annotation, so Gson uses each field name as its key, and renaming a field changes
 * the wire format.
 */
package com.taltalia.qvweb.userauth.bean.json.request;

import java.util.List;

/**
 * 生成并分享子设备邀请码
 */
public class GenerateSubDevsShareInviteReqContent {
    private String duid;
    private String memo;
    private List<Item> items;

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

    public List<Item> getItems() {
        return items;
    }

    public void setItems(List<Item> items) {
        this.items = items;
    }

    /**
     * One entry per sub-device, keyed by subcode. Powers, periods and weekdays are plain strings,
     * so their format is set by whoever fills them and is not checked here.
     */
    public static class Item {
        private String powers;
        private String periods;
        private String weekdays;
        private String subcode;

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
