/*
 * Gson request body carrying one alarm type under the JSON key alarmtype; the no-arg constructor
 * allows building it empty and setting the value later.
 */
package com.taltalia.qvweb.device.bean.json.request;

import com.google.gson.annotations.SerializedName;

public class GetAlarmConfigReqContent {
    @SerializedName("alarmtype")
    private int alarmType;

    public GetAlarmConfigReqContent() {
    }

    public GetAlarmConfigReqContent(int alarmType) {
        this.alarmType = alarmType;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }
}
