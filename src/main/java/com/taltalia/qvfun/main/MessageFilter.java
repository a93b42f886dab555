/*
 * Holds the criteria for filtering alarm messages: device ids, event codes, an optional time
 * window and an enabled flag. The constructor that takes a parameter object copies the start and
 * end times only when its period flag is set and otherwise stores empty strings. It also copies
 * every event code and takes the enabled flag from the types-selected value.
 */
package com.taltalia.qvfun.main;

import com.taltalia.qvfun.main.bean.AlarmMessageFilterParam;

import java.util.ArrayList;
import java.util.List;

public class MessageFilter {
    /**
     * There is no setter for either list, so callers fill them in place through the getters.
     */
    private List<String> devIdList = new ArrayList();
    private List<String> eventList = new ArrayList();
    private String startTime;
    private String endTime;
    /**
     * Defaults to true, so a filter built with the no-argument constructor starts enabled.
     */
    private boolean enabled = true;

    public MessageFilter() {
    }

    public MessageFilter(AlarmMessageFilterParam alarmMessageFilterParam) {
        this.setStartTime(alarmMessageFilterParam.getPeriod() ? alarmMessageFilterParam.getStartTime() : "");
        this.setEndTime(alarmMessageFilterParam.getPeriod() ? alarmMessageFilterParam.getEndTime() : "");
        this.getEventList().addAll(alarmMessageFilterParam.getEventCodes());
        this.setEnabled(alarmMessageFilterParam.getTypesSelected());
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public List<String> getDevIdList() {
        return this.devIdList;
    }

    public List<String> getEventList() {
        return this.eventList;
    }

    public String getStartTime() {
        return this.startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return this.endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    @Override
    public String toString() {
        return "MsgFilter{devIdList=" + this.devIdList + ", eventList=" + this.eventList + ", startTime='" + this.startTime + '\'' + ", endTime='" + this.endTime + '\'' + '}';
    }
}
