/*
 * Holds the content body of a request that applies one state value to a batch of alarm records,
 * each named by a device id and an alarm id. The records are written as repeated record elements
 * directly inside content, next to a single required state element.
 */
package com.taltalia.qvweb.Alarm.bean.request;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class AlarmSetRecordStateReqContent {

    /**
     * inline = true places each record directly under content, with no wrapping list element. The
     * list starts empty rather than null.
     */
    @ElementList(inline = true, name = "record")
    private List<Record> recordList = new ArrayList<>();
    @Element(name = "state")
    private int state;

    public AlarmSetRecordStateReqContent() {
    }

    /**
     * The constructor keeps the caller's list reference, so later changes to that list appear in
     * the serialized request.
     */
    public AlarmSetRecordStateReqContent(int state, List<Record> recordList) {
        this.state = state;
        this.recordList = recordList;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public List<Record> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<Record> recordList) {
        this.recordList = recordList;
    }

    @Root(strict = false, name = "record")
    public static class Record {

        @Element(required = false,name = "devid")
        private String cid;
        @Element(required = false,name = "alarmid")
        private String alarmId;
        /**
         * This field has no Simple XML annotation, so it is never written to or read from the
         * record element.
         */
        private int cloudType;

        public Record() {
        }

        public Record(String cid, String alarmId) {
            this.cid = cid;
            this.alarmId = alarmId;
        }

        public Record(String cid, String alarmId, int cloudType) {
            this.cid = cid;
            this.alarmId = alarmId;
            this.cloudType = cloudType;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getAlarmId() {
            return alarmId;
        }

        public void setAlarmId(String alarmId) {
            this.alarmId = alarmId;
        }

        public int getCloudType() {
            return cloudType;
        }

        public void setCloudType(int cloudType) {
            this.cloudType = cloudType;
        }
    }
}
