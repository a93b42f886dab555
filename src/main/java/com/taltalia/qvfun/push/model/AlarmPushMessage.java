package com.taltalia.qvfun.push.model;

import java.io.Serializable;

/**
 * Serializable alarm push data; the capitalized field names are part of the serialized form, so
 * renaming them breaks reading stored instances.
 */
public class AlarmPushMessage implements Serializable {
	public static final String MSG_TYPE_MOTION_DETECTION = "2";
	public static final String MSG_TYPE_ALL = "-1";

    public String CameraName;
    public String AlarmTime;
    public String AlarmId;
    public String NotReadCount;
    public String DevUmid;
    public String AlarmEvent;
    public String SensorId;
    public String SensorName;
    public int SensorChNo;
    public int DevChNo;
    public ApsPayload aps;
    public String alarmEventName;

    public AlarmPushMessage() {
    }

    /**
     * The type and its display name are set together; the no-arg constructor leaves both null.
     */
    public AlarmPushMessage(String alarmType, String alarmTypeStr) {
        super();
        this.AlarmEvent = alarmType;
        this.alarmEventName = alarmTypeStr;
    }

    /**
     * Same field as AlarmEvent; the getter and setter only rename access to it.
     */
    public String getAlarmEventType() {
        return AlarmEvent;
    }

    public void setAlarmEventType(String alarmPoint) {
        AlarmEvent = alarmPoint;
    }

    public String getAlarmEventName() {
        return alarmEventName;
    }

    public void setAlarmEventName(String alarmEventName) {
        this.alarmEventName = alarmEventName;
    }

}
