/*
 * Maps the XML reply to an alarm list query, which is an envelope holding a required header and an
 * optional content block. Content carries counters and a single record element. That record holds
 * the alarm entries as repeated data elements, and each entry may nest a sensor element. Callers
 * walk a parsed reply through getContent, getRecord and getAlarmList, and must check content for
 * null first because a reply may leave it out.
 */
package com.taltalia.qvweb.Alarm.bean.response;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * This class has no strict = false, so any unexpected child of envelope makes parsing fail; the
 * nested classes relax this for their own elements.
 */
@Root(name = "envelope")
public class AlarmListQueryResp {

    @Element(name = "header")
    private RespHeader respHeader;
    /**
     * This element is optional, so a reply that has only a header still parses and leaves content
     * null.
     */
    @Element(name = "content",required =false)
    private Content content;

    public AlarmListQueryResp() {
    }

    public AlarmListQueryResp(RespHeader respHeader, Content content) {
        this.respHeader = respHeader;
        this.content = content;
    }

    public RespHeader getRespHeader() {
        return respHeader;
    }

    public void setRespHeader(RespHeader respHeader) {
        this.respHeader = respHeader;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * unreadcnt, totoalcnt, maxid and record are all required, so a content element that is
     * missing any of them fails to parse.
     */
    @Root(name = "content", strict = false)
    public static class Content {
        @Element(name = "unreadcnt")
        private int unreadcnt;
        /**
         * The tag is spelled totoalcnt and must match the reply exactly. Its value is kept as a
         * string and not parsed, and maxid is handled the same way.
         */
        @Element(name = "totoalcnt")
        private String totoalcnt;
        @Element(name = "maxid")
        private String maxid;
        /**
         * This is a single record element, not a list; the alarm entries sit inside it.
         */
        @Element(name = "record")
        private Record record;

        public Content() {
        }

        public Content(int unreadcnt, String totoalcnt, String maxid, Record record) {
            this.unreadcnt = unreadcnt;
            this.totoalcnt = totoalcnt;
            this.maxid = maxid;
            this.record = record;
        }

        public int getUnreadcnt() {
            return unreadcnt;
        }

        public void setUnreadcnt(int unreadcnt) {
            this.unreadcnt = unreadcnt;
        }

        public String getTotoalcnt() {
            return totoalcnt;
        }

        public void setTotoalcnt(String totoalcnt) {
            this.totoalcnt = totoalcnt;
        }

        public String getMaxid() {
            return maxid;
        }

        public void setMaxid(String maxid) {
            this.maxid = maxid;
        }

        public Record getRecord() {
            return record;
        }

        public void setRecord(Record record) {
            this.record = record;
        }
    }

    @Root(name = "record", strict = false)
    public static class Record {

        /**
         * The list is inline, so each data element is a direct child of record with no wrapper. It
         * is also optional, so a record with no data elements still parses.
         */
        @ElementList(inline = true, name = "data",required = false)
        private List<AlarmItem> alarmList = new ArrayList<>();

        public Record() {
        }

        public Record(List<AlarmItem> alarmList) {
            this.alarmList = alarmList;
        }

        public List<AlarmItem> getAlarmList() {
            return alarmList;
        }

        public void setAlarmList(List<AlarmItem> alarmList) {
            this.alarmList = alarmList;
        }
    }

    /**
     * One alarm entry. id, alarmid, devid, chno, event, time, alarmstate, msgstate and msgsavetype
     * are required, and the optional reference fields stay null when their elements are absent.
     */
    @Root(name = "data", strict = false)
    public static class AlarmItem {

        @Element(name = "id")
        private String id;
        @Element(name = "alarmid")
        private String alarmid;
        @Element(name = "devid")
        private String devid;
        /**
         * chno is required and parsed as an int, so a missing or non-numeric value makes the whole
         * reply fail to parse.
         */
        @Element(name = "chno")
        private int chno;//通道号
        @Element(name = "chname",required = false)
        private String chname;//通道名称
        @Element(name = "event")
        private int event;
        /**
         * time keeps the raw string from the reply, and no date parsing is done here.
         */
        @Element(name = "time")
        private String time;
        @Element(name = "alarmstate")
        private int alarmstate;
        @Element(name = "alarminfo",required = false)
        private String alarminfo;
        @Element(name = "msgstate")
        private int msgstate;
        @Element(name = "msgsavetype")
        private int msgsavetype;
        @Element(name = "sensor",required = false)
        private Sensor sensor;
        /**
         * Field names differ from the tags here: source reads alarmsource, sourceName reads
         * alarmsourcename, resUrl reads recordresurl and subResUrl reads recordsubresurl.
         */
        @Element(name = "alarmsource",required = false)
        private String source;//警情通道名称
        @Element(name = "alarmsourcename",required = false)
        private String sourceName;//警情设备名称
        @Element(name = "recordresurl",required = false)
        private String resUrl;//警情图片url
        @Element(name = "recordsubresurl",required = false)
        private String subResUrl;

        public AlarmItem() {
        }

        /**
         * The constructor takes sixteen arguments in field order. Several adjacent arguments share
         * a type, so swapped arguments compile without error.
         */
        public AlarmItem(String id, String alarmid, String devid, int chno, String chname, int event, String time, int alarmstate, String alarminfo, int msgstate, int msgsavetype, Sensor sensor, String source, String sourceName, String resUrl, String subResUrl) {
            this.id = id;
            this.alarmid = alarmid;
            this.devid = devid;
            this.chno = chno;
            this.chname = chname;
            this.event = event;
            this.time = time;
            this.alarmstate = alarmstate;
            this.alarminfo = alarminfo;
            this.msgstate = msgstate;
            this.msgsavetype = msgsavetype;
            this.sensor = sensor;
            this.source = source;
            this.sourceName = sourceName;
            this.resUrl = resUrl;
            this.subResUrl = subResUrl;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAlarmid() {
            return alarmid;
        }

        public void setAlarmid(String alarmid) {
            this.alarmid = alarmid;
        }

        public String getDevid() {
            return devid;
        }

        public void setDevid(String devid) {
            this.devid = devid;
        }

        public int getChno() {
            return chno;
        }

        public void setChno(int chno) {
            this.chno = chno;
        }

        public String getChname() {
            return chname;
        }

        public void setChname(String chname) {
            this.chname = chname;
        }

        public int getEvent() {
            return event;
        }

        public void setEvent(int event) {
            this.event = event;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public int getAlarmstate() {
            return alarmstate;
        }

        public void setAlarmstate(int alarmstate) {
            this.alarmstate = alarmstate;
        }

        public String getAlarminfo() {
            return alarminfo;
        }

        public void setAlarminfo(String alarminfo) {
            this.alarminfo = alarminfo;
        }

        public int getMsgstate() {
            return msgstate;
        }

        public void setMsgstate(int msgstate) {
            this.msgstate = msgstate;
        }

        public int getMsgsavetype() {
            return msgsavetype;
        }

        public void setMsgsavetype(int msgsavetype) {
            this.msgsavetype = msgsavetype;
        }

        public Sensor getSensor() {
            return sensor;
        }

        public void setSensor(Sensor sensor) {
            this.sensor = sensor;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getSourceName() {
            return sourceName;
        }

        public void setSourceName(String sourceName) {
            this.sourceName = sourceName;
        }

        public String getResUrl() {
            return resUrl;
        }

        public void setResUrl(String resUrl) {
            this.resUrl = resUrl;
        }

        public String getSubResUrl() {
            return subResUrl;
        }

        public void setSubResUrl(String subResUrl) {
            this.subResUrl = subResUrl;
        }
    }

    /**
     * Optional sensor details inside a data entry. The channel is read from the ch tag. Any of the
     * three elements may be missing, in which case channel stays 0 and id and name stay null.
     */
    @Root(name = "sensor", strict = false)
    public static class Sensor {

        @Element(name = "ch",required = false)
        private int channel;
        @Element(name = "id",required = false)
        private String id;
        @Element(name = "name",required = false)
        private String name;

        public Sensor() {
        }

        public Sensor(int channel, String id, String name) {
            this.channel = channel;
            this.id = id;
            this.name = name;
        }

        public int getChannel() {
            return channel;
        }

        public void setChannel(int channel) {
            this.channel = channel;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

}
