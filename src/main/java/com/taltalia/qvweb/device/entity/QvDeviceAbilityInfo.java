/*
 * Models a set of capability flags as a tree of mutable beans. The outer object holds nine section
 * fields, each an instance of a static nested class of int flags, and Record nests two more parts.
 * Callers fill the sections through setters and read them back through getters; no section is
 * created by default, so any getter can return null. parseToQvAlarmEventList is the one method
 * with logic. It reads only the Alarm section and turns each flag equal to 1 into an AlarmEvent
 * carrying a fixed numeric code, giving the list of supported alarm event kinds.
 */
package com.taltalia.qvweb.device.entity;

import com.taltalia.qvnet.device.entity.AlarmEvent;

import java.util.ArrayList;
import java.util.List;

public class QvDeviceAbilityInfo {

    /**
     * Within this class the name Optional means the nested class declared below, not
     * java.util.Optional. Code here that needs the library type must use its fully qualified name.
     */
    private Optional optional;
    /**
     * This Snap part is separate from the int flag Optional.snap. The two are set and read
     * independently, so they can disagree.
     */
    private Snap snap;
    private TalkIn talkIn;
    private TalkOut talkOut;
    private AlarmLink alarmLink;
    private Time time;
    private Rtsp rtsp;
    private Record record;
    /**
     * Like the other section fields, this stays null until its setter runs.
     * parseToQvAlarmEventList checks it for null before reading any flag.
     */
    private Alarm alarm;

    /**
     * Returns whatever setOptional stored, or null before that, so callers must check before
     * reading flags.
     */
    public Optional getOptional() {
        return optional;
    }

    public void setOptional(Optional optional) {
        this.optional = optional;
    }

    public Snap getSnap() {
        return snap;
    }

    public void setSnap(Snap snap) {
        this.snap = snap;
    }

    public TalkIn getTalkIn() {
        return talkIn;
    }

    public void setTalkIn(TalkIn talkIn) {
        this.talkIn = talkIn;
    }

    public TalkOut getTalkOut() {
        return talkOut;
    }

    public void setTalkOut(TalkOut talkOut) {
        this.talkOut = talkOut;
    }

    public AlarmLink getAlarmLink() {
        return alarmLink;
    }

    public void setAlarmLink(AlarmLink alarmLink) {
        this.alarmLink = alarmLink;
    }

    public Time getTime() {
        return time;
    }

    public void setTime(Time time) {
        this.time = time;
    }

    public Record getRecord() {
        return record;
    }

    public void setRecord(Record record) {
        this.record = record;
    }

    public Alarm getAlarm() {
        return alarm;
    }

    public void setAlarm(Alarm alarm) {
        this.alarm = alarm;
    }

    public Rtsp getRtsp() {
        return rtsp;
    }

    public void setRtsp(Rtsp rtsp) {
        this.rtsp = rtsp;
    }

    /**
     * Being static, each nested class needs no outer instance. A part can be built and filled on
     * its own, then passed to the outer setter.
     */
    public static class Optional {
        @SuppressWarnings("unused")
        private int ptzPreset;
        private int snap;
        @SuppressWarnings("unused")
        private int autoMaticIp;
        @SuppressWarnings("unused")
        private int abnormal;
        @SuppressWarnings("unused")
        private int ptz;
        @SuppressWarnings("unused")
        private int cloudUpgrage;
        @SuppressWarnings("unused")
        private int rtsp;
        @SuppressWarnings("unused")
        private int https;
        @SuppressWarnings("unused")
        private int cloudStorage;
        @SuppressWarnings("unused")
        private int cloud;
        @SuppressWarnings("unused")
        private int ntp;
        @SuppressWarnings("unused")
        private int wifi;

        public int getWifi() {
            return wifi;
        }

        public void setWifi(int wifi) {
            this.wifi = wifi;
        }

        public int getNtp() {
            return ntp;
        }

        public void setNtp(int ntp) {
            this.ntp = ntp;
        }

        public int getCloud() {
            return cloud;
        }

        public void setCloud(int cloud) {
            this.cloud = cloud;
        }

        public int getRtsp() {
            return rtsp;
        }

        public void setRtsp(int rtsp) {
            this.rtsp = rtsp;
        }

        public int getHttps() {
            return https;
        }

        public void setHttps(int https) {
            this.https = https;
        }

        public int getPtz() {
            return ptz;
        }

        public void setPtz(int ptz) {
            this.ptz = ptz;
        }

        public int getAbnormal() {
            return abnormal;
        }

        public void setAbnormal(int abnormal) {
            this.abnormal = abnormal;
        }

        public int getAutoMaticIp() {
            return autoMaticIp;
        }

        public void setAutoMaticIp(int autoMaticIp) {
            this.autoMaticIp = autoMaticIp;
        }

        public int getCloudUpgrage() {
            return cloudUpgrage;
        }

        public void setCloudUpgrage(int cloudUpgrage) {
            this.cloudUpgrage = cloudUpgrage;
        }

        public int getPtzPreset() {
            return ptzPreset;
        }

        public void setPtzPreset(int ptzPreset) {
            this.ptzPreset = ptzPreset;
        }

        public int getCloudStorage() {
            return cloudStorage;
        }

        public void setCloudStorage(int cloudStorage) {
            this.cloudStorage = cloudStorage;
        }

        public int getSnap() {
            return snap;
        }

        public void setSnap(int snap) {
            this.snap = snap;
        }
    }

    /**
     * Like the other small parts, it has no toString, so the outer toString prints it in Object's
     * default class-name-and-hash form.
     */
    public static class Snap {

        private int trigger;

        public int getTrigger() {
            return trigger;
        }

        public void setTrigger(int trigger) {
            this.trigger = trigger;
        }
    }

    /**
     * Has the same codec fields as TalkOut but is a separate type, so an instance of one cannot be
     * passed to the other's setter.
     */
    public static class TalkIn {

        private int g711u;
        /**
         * Shares its name with the outer talkIn field but is an int inside this part; setting one
         * does not touch the other.
         */
        private int talkIn;
        private int pcm8k16b;
        private int g711a;

        public int getTalkIn() {
            return talkIn;
        }

        public void setTalkIn(int talkIn) {
            this.talkIn = talkIn;
        }

        public int getG711a() {
            return g711a;
        }

        public void setG711a(int g711a) {
            this.g711a = g711a;
        }

        public int getPcm8k16b() {
            return pcm8k16b;
        }

        public void setPcm8k16b(int pcm8k16b) {
            this.pcm8k16b = pcm8k16b;
        }

        public int getG711u() {
            return g711u;
        }

        public void setG711u(int g711u) {
            this.g711u = g711u;
        }

    }

    /**
     * Has no equals override, so two instances with identical flags are unequal under equals,
     * which compares identity.
     */
    public static class TalkOut {

        private int g711u;
        private int talkOut;
        private int pcm8k16b;
        private int g711a;

        public int getTalkOut() {
            return talkOut;
        }

        public void setTalkOut(int talkOut) {
            this.talkOut = talkOut;
        }

        public int getG711a() {
            return g711a;
        }

        public void setG711a(int g711a) {
            this.g711a = g711a;
        }

        public int getPcm8k16b() {
            return pcm8k16b;
        }

        public void setPcm8k16b(int pcm8k16b) {
            this.pcm8k16b = pcm8k16b;
        }

        public int getG711u() {
            return g711u;
        }

        public void setG711u(int g711u) {
            this.g711u = g711u;
        }

    }

    public static class AlarmLink {

        private int actionMaskSnap;

        public int getActionMaskSnap() {
            return actionMaskSnap;
        }

        public void setActionMaskSnap(int actionMaskSnap) {
            this.actionMaskSnap = actionMaskSnap;
        }
    }

    public static class Time {

        private int supTimeAdjustNtp;

        public int getSupTimeAdjustNtp() {
            return supTimeAdjustNtp;
        }

        public void setSupTimeAdjustNtp(int supTimeAdjustNtp) {
            this.supTimeAdjustNtp = supTimeAdjustNtp;
        }
    }

    /**
     * The outer rtsp field holds this part, while Optional has its own int rtsp flag; the two are
     * unrelated values set separately.
     */
    public static class Rtsp {

        private int preview;

        public int getPreview() {
            return preview;
        }

        public void setPreview(int preview) {
            this.preview = preview;
        }
    }

    /**
     * Mixes a plain int flag with two nested parts. eventGroup and eventVideoType stay null until
     * set, and their getters return them as-is without creating defaults.
     */
    public static class Record {

        private int supportCardRecord;
        private EventGroup eventGroup;
        private EventVideoType eventVideoType;

        public int getSupportCardRecord() {
            return supportCardRecord;
        }

        public void setSupportCardRecord(int supportCardRecord) {
            this.supportCardRecord = supportCardRecord;
        }

        public EventGroup getEventGroup() {
            return eventGroup;
        }

        public void setEventGroup(EventGroup eventGroup) {
            this.eventGroup = eventGroup;
        }

        public EventVideoType getEventVideoType() {
            return eventVideoType;
        }

        public void setEventVideoType(EventVideoType eventVideoType) {
            this.eventVideoType = eventVideoType;
        }
    }

    /**
     * EventGroup and EventVideoType each hold a single motionDetection int with the same shape.
     * parseToQvAlarmEventList reads neither; it uses only Alarm.motionDetection.
     */
    public static class EventGroup {

        private int motionDetection;

        public int getMotionDetection() {
            return motionDetection;
        }

        public void setMotionDetection(int motionDetection) {
            this.motionDetection = motionDetection;
        }

    }

    public static class EventVideoType {

        private int motionDetection;

        public int getMotionDetection() {
            return motionDetection;
        }

        public void setMotionDetection(int motionDetection) {
            this.motionDetection = motionDetection;
        }

    }

    /**
     * Holds one int flag per alarm kind. parseToQvAlarmEventList treats a flag as supported only
     * when it equals exactly 1, so 0, 2 or -1 all count as unsupported.
     */
    public static class Alarm {

        private int alarmIn; //报警输入
        private int videoLost; //视频丢失
        private int motionDetection; //移动侦测
        private int videoShelter; //视频遮挡

        private int crossLine; //跨越警戒线
        private int areaIntrusion; //区域入侵检测
        private int dynamicTracking; //智能识别(客流检测)
        private int areaIn; //进入区域检测
        private int areaOut; //离开区域检测
        private int areaMove; //区域移动检测
        private int areaLeft; //物品遗留检测
        private int areaLose; //物品移除检测
        private int faceDetectSimple; //简化版的人脸检测

        /**
         * Maps to event code 19 rather than the next number after faceDetectSimple's 10, and its
         * branch runs before the codes 11 to 13.
         */
        private int humanoid;   //人形检测，不同于dynamicTracking(客流检测)

        private int areaWander; //区域徘徊检测
        private int areaPark; //区域停车检测
        private int areaCrowd; //区域聚集检测
        private int deFocus; //失焦检测
        private int suddenSceneChange; //场景变更检测
        private int audioException; //音频异常检测
        private int vehicle; //车辆检测

        public int getMotionDetection() {
            return motionDetection;
        }

        public void setMotionDetection(int motionDetection) {
            this.motionDetection = motionDetection;
        }

        public int getAlarmIn() {
            return alarmIn;
        }

        public void setAlarmIn(int alarmIn) {
            this.alarmIn = alarmIn;
        }

        public int getVideoLost() {
            return videoLost;
        }

        public void setVideoLost(int videoLost) {
            this.videoLost = videoLost;
        }

        public int getVideoShelter() {
            return videoShelter;
        }

        public void setVideoShelter(int videoShelter) {
            this.videoShelter = videoShelter;
        }

        public int getCrossLine() {
            return crossLine;
        }

        public void setCrossLine(int crossLine) {
            this.crossLine = crossLine;
        }

        public int getAreaIntrusion() {
            return areaIntrusion;
        }

        public void setAreaIntrusion(int areaIntrusion) {
            this.areaIntrusion = areaIntrusion;
        }

        public int getDynamicTracking() {
            return dynamicTracking;
        }

        public void setDynamicTracking(int dynamicTracking) {
            this.dynamicTracking = dynamicTracking;
        }

        public int getAreaIn() {
            return areaIn;
        }

        public void setAreaIn(int areaIn) {
            this.areaIn = areaIn;
        }

        public int getAreaOut() {
            return areaOut;
        }

        public void setAreaOut(int areaOut) {
            this.areaOut = areaOut;
        }

        public int getAreaMove() {
            return areaMove;
        }

        public void setAreaMove(int areaMove) {
            this.areaMove = areaMove;
        }

        public int getAreaLeft() {
            return areaLeft;
        }

        public void setAreaLeft(int areaLeft) {
            this.areaLeft = areaLeft;
        }

        public int getAreaLose() {
            return areaLose;
        }

        public void setAreaLose(int areaLose) {
            this.areaLose = areaLose;
        }


        public int getFaceDetectSimple() {
            return faceDetectSimple;
        }

        public void setFaceDetectSimple(int faceDetectSimple) {
            this.faceDetectSimple = faceDetectSimple;
        }

        public int getHumanoid() {
            return humanoid;
        }

        public void setHumanoid(int humanoid) {
            this.humanoid = humanoid;
        }

        public int getAreaWander() {
            return areaWander;
        }

        public void setAreaWander(int areaWander) {
            this.areaWander = areaWander;
        }

        public int getAreaPark() {
            return areaPark;
        }

        public void setAreaPark(int areaPark) {
            this.areaPark = areaPark;
        }

        public int getAreaCrowd() {
            return areaCrowd;
        }

        public void setAreaCrowd(int areaCrowd) {
            this.areaCrowd = areaCrowd;
        }

        public int getDeFocus() {
            return deFocus;
        }

        public void setDeFocus(int deFocus) {
            this.deFocus = deFocus;
        }

        public int getSuddenSceneChange() {
            return suddenSceneChange;
        }

        public void setSuddenSceneChange(int suddenSceneChange) {
            this.suddenSceneChange = suddenSceneChange;
        }

        public int getAudioException() {
            return audioException;
        }

        public void setAudioException(int audioException) {
            this.audioException = audioException;
        }

        public int getVehicle() {
            return vehicle;
        }

        public void setVehicle(int vehicle) {
            this.vehicle = vehicle;
        }

        /**
         * Lists motionDetection first rather than in field order. Because this is the only part
         * with its own toString, its flags are the only ones the outer toString prints by value.
         */
        @Override
        public String toString() {
            return "Alarm{" +
                    "motionDetection=" + motionDetection +
                    ", alarmIn=" + alarmIn +
                    ", videoLost=" + videoLost +
                    ", videoShelter=" + videoShelter +
                    ", crossLine=" + crossLine +
                    ", areaIntrusion=" + areaIntrusion +
                    ", dynamicTracking=" + dynamicTracking +
                    ", areaIn=" + areaIn +
                    ", areaOut=" + areaOut +
                    ", areaMove=" + areaMove +
                    ", areaLeft=" + areaLeft +
                    ", areaLose=" + areaLose +
                    ", faceDetectSimple=" + faceDetectSimple +
                    ", humanoid=" + humanoid +
                    ", areaWander=" + areaWander +
                    ", areaPark=" + areaPark +
                    ", areaCrowd=" + areaCrowd +
                    ", deFocus=" + deFocus +
                    ", suddenSceneChange=" + suddenSceneChange +
                    ", audioException=" + audioException +
                    ", vehicle=" + vehicle +
                    '}';
        }
    }

    @Override
    public String toString() {
        // String concatenation turns each part into text via String.valueOf. Null parts print as
        // null, and non-null parts other than Alarm print as class name and hash.
        return "QvDeviceAbilityInfo{" +
                "optional=" + optional +
                ", snap=" + snap +
                ", talkIn=" + talkIn +
                ", talkOut=" + talkOut +
                ", alarmLink=" + alarmLink +
                ", time=" + time +
                ", rtsp=" + rtsp +
                ", record=" + record +
                ", alarm=" + alarm +
                '}';
    }

    // 将支持的报警能力转换为报警事件类型列表
    public List<AlarmEvent> parseToQvAlarmEventList() {
        // Builds a new list on every call, so callers may change it freely. The result is empty,
        // never null, when alarm is unset or no flag equals 1.
        List<AlarmEvent> list = new ArrayList<>();
        // Only the Alarm section is consulted; the other sections play no part in the result.
        if (getAlarm() == null){
            return list;
        }
        // Each branch below is independent, so every flag equal to 1 adds exactly one AlarmEvent.
        // List order follows branch order, not code order.
        Alarm alarm = getAlarm();
        // Example: with motionDetection 1, crossLine 1 and every other flag 0, the result holds
        // events with codes 0 and 3, in that order.
        if (alarm.getMotionDetection() == 1) {
            list.add(new AlarmEvent(0));
        }
        if (alarm.getVideoLost() == 1) {
            list.add(new AlarmEvent(1));
        }
        if (alarm.getVideoShelter() == 1) {
            list.add(new AlarmEvent(2));
        }
        if (alarm.getCrossLine() == 1) {
            list.add(new AlarmEvent(3));
        }
        if (alarm.getAreaIntrusion() == 1) {
            list.add(new AlarmEvent(4));
        }
        // areaIn through faceDetectSimple follow field order, taking codes 5 to 10.
        if (alarm.getAreaIn() == 1) {
            list.add(new AlarmEvent(5));
        }
        if (alarm.getAreaOut() == 1) {
            list.add(new AlarmEvent(6));
        }
        if (alarm.getAreaMove() == 1) {
            list.add(new AlarmEvent(7));
        }
        if (alarm.getAreaLeft() == 1) {
            list.add(new AlarmEvent(8));
        }
        if (alarm.getAreaLose() == 1) {
            list.add(new AlarmEvent(9));
        }
        if (alarm.getFaceDetectSimple() == 1) {
            list.add(new AlarmEvent(10));
        }
        // Humanoid is tested before areaWander, areaPark and areaCrowd, so with all four set to 1
        // the codes come out 19, 13, 12, 11.
        if (alarm.getHumanoid() == 1) {
            list.add(new AlarmEvent(19));
        }
        // areaWander, areaPark and areaCrowd get descending codes 13, 12 and 11, the reverse of
        // their field order.
        if (alarm.getAreaWander() == 1) {
            list.add(new AlarmEvent(13));
        }
        if (alarm.getAreaPark() == 1) {
            list.add(new AlarmEvent(12));
        }
        if (alarm.getAreaCrowd() == 1) {
            list.add(new AlarmEvent(11));
        }
        // deFocus, suddenSceneChange and audioException take consecutive codes 14, 15 and 16 in
        // branch order.
        if (alarm.getDeFocus() == 1) {
            list.add(new AlarmEvent(14));
        }
        if (alarm.getSuddenSceneChange() == 1) {
            list.add(new AlarmEvent(15));
        }
        if (alarm.getAudioException() == 1) {
            list.add(new AlarmEvent(16));
        }
        // vehicle maps to 20, the highest code produced here, and is always added last when set.
        if (alarm.getVehicle() == 1) {
            list.add(new AlarmEvent(20));
        }

        return list;
    }
}
