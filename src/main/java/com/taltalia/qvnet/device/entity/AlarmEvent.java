/*
 * Holds an alarm type code and whether that alarm is enabled; both are set only by the
 * constructors and read through getters and toString.
 */
package com.taltalia.qvnet.device.entity;

public class AlarmEvent {
    private int eventType; // 告警类型
    private boolean enable; // 是否可用

    /**
     * A new event built from a type alone starts disabled.
     */
    public AlarmEvent(int eventType) {
        this(eventType, false);
    }

    public AlarmEvent(int eventType, boolean enable) {
        this.eventType = eventType;
        this.enable = enable;
    }

    public int getEventType() {
        return eventType;
    }

    public boolean isEnable() {
        return enable;
    }

    @Override
    public String toString() {
        return "QvAlarmEvent{" +
                "eventType=" + eventType +
                ", isEnable=" + enable +
                '}';
    }
}
