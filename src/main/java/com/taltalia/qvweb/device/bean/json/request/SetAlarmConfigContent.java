/*
 * Gson request body pairing an alarm type with a channel block that reuses the response type
 * GetAlarmConfigContent, written under the key channel.
 */
package com.taltalia.qvweb.device.bean.json.request;

import com.google.gson.annotations.SerializedName;
import com.taltalia.qvweb.device.bean.json.respond.GetAlarmConfigContent;

public class SetAlarmConfigContent {

    /**
     * No SerializedName here, so Gson writes this under its field name alarmType.
     */
    private int alarmType;
    @SerializedName("channel")
    private GetAlarmConfigContent channel;

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public GetAlarmConfigContent getChannel() {
        return channel;
    }

    public void setChannel(GetAlarmConfigContent channel) {
        this.channel = channel;
    }
}
