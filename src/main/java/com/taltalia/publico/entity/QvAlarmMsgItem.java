/*
 * Holds one alarm message; only msgState and section have setters, the rest is read-only here.
 */
package com.taltalia.publico.entity;

/**
 * One alarm message. msgState bit 0 read, bit 1 seen, bit 2 kept visible; section groups the
 * messages of one day in the list.
 */
public class QvAlarmMsgItem {
    private String id;
    private String alarmId;
    private String devId;
    private String chName;
    private int chNum;
    private int event;
    /**
     * Bit field, for example 5 (binary 101) means read and kept visible but not seen; setMsgState
     * replaces the whole value, so change a bit by OR-ing or masking the old one.
     */
    private int msgState;
    private int sensorChannel;
    private String source;
    private String sourceName;
    private String time;
    /**
     * Set by the caller when grouping the list, not part of the message itself.
     */
    private int section;

    public String getId() {
        return id;
    }

    public String getAlarmId() {
        return alarmId;
    }

    public String getDevId() {
        return devId;
    }

    public String getChName() {
        return chName;
    }

    public int getChNum() {
        return chNum;
    }

    public int getEvent() {
        return event;
    }

    public int getMsgState() {
        return msgState;
    }

    public void setMsgState(int msgState) {
        this.msgState = msgState;
    }

    public int getSensorChannel() {
        return sensorChannel;
    }

    public String getSource() {
        return source;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getTime() {
        return time;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }
}
