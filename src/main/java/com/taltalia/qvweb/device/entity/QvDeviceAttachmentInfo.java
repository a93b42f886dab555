/*
 * Models the sub-devices attached to one device and looks them up. Channels may nest their own
 * lock and light lists, while elevators, alarms, smart switches, locks and smart lights also sit
 * in top-level lists. getChannel scans channels by id, getLock and isLockEnable build on
 * getChannel, and getSubDevice searches all lists, nested ones included, by code. Every list may
 * be null, and each lookup treats a null list as holding nothing.
 */
package com.taltalia.qvweb.device.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A device's attached sub-devices: channels (with their locks and lights), elevators, alarms,
 * smart switches and smart lights, and the channel counts of its profile.
 */
public class QvDeviceAttachmentInfo {
    private String uid;
    /**
     * Plain flag with a getter and setter; nothing in this class reads it.
     */
    private boolean formService;
    private Profile profile;
    private List<Channel> channelList;
    private List<Elevator> elevatorList;
    private List<AlarmInfo> alarmInfoList;
    private List<SmartSwitch> smartSwitchList;
    /**
     * Top-level locks, separate from each channel's own lock list; getLock searches only the
     * channel lists, while getSubDevice searches both.
     */
    private List<Lock> lockList;
    /**
     * Top-level lights, apart from each channel's lightList; getSubDevice reaches both.
     */
    private List<SmartLight> smartLightList;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isFormService() {
        return formService;
    }

    public void setFormService(boolean formService) {
        this.formService = formService;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    public List<Channel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    public List<Elevator> getElevatorList() {
        return elevatorList;
    }

    public void setElevatorList(List<Elevator> elevatorList) {
        this.elevatorList = elevatorList;
    }

    public List<AlarmInfo> getAlarmInfoList() {
        return alarmInfoList;
    }

    public void setAlarmInfoList(List<AlarmInfo> alarmInfoList) {
        this.alarmInfoList = alarmInfoList;
    }

    public List<SmartSwitch> getSmartSwitchList() {
        return smartSwitchList;
    }

    public void setSmartSwitchList(List<SmartSwitch> smartSwitchList) {
        this.smartSwitchList = smartSwitchList;
    }

    public List<Lock> getLockList() {
        return lockList;
    }

    public void setLockList(List<Lock> lockList) {
        this.lockList = lockList;
    }

    public List<SmartLight> getSmartLightList() {
        return smartLightList;
    }

    public void setSmartLightList(List<SmartLight> smartLightList) {
        this.smartLightList = smartLightList;
    }

    /**
     * The channel whose id is the given number, or null.
     */
    public Channel getChannel(int id) {
        // Linear scan matching the id field, not the list index: channels with ids 5 and 2 stored
        // in that order give getChannel(2) the second entry. On duplicate ids the first in list
        // order wins; a null list or no match gives null.
        if (channelList != null) {
            for (Channel channel : channelList) {
                if (channel.getId() == id) {
                    return channel;
                }
            }
        }
        return null;
    }

    /**
     * Lock number lockNum of channel channelId, or null.
     */
    public Lock getLock(int channelId, int lockNum) {
        // Finds the channel first, so an unknown channel id and a channel with a null lock list
        // both give null; lockNum is matched against each lock's id, with the first match winning.
        Channel channel = getChannel(channelId);
        if (channel != null && channel.getLockList() != null) {
            for (Lock lock : channel.getLockList()) {
                if (lock.getId() == lockNum) {
                    return lock;
                }
            }
        }
        return null;
    }

    /**
     * False when the channel or lock is missing as well as when the lock is disabled; enable is a
     * primitive, so a lock never set to enabled counts as disabled.
     */
    public boolean isLockEnable(int channelId, int lockNum) {
        Lock lock = getLock(channelId, lockNum);
        return lock != null && lock.isEnable();
    }

    /**
     * Any sub-device, nested ones included, whose code is the given one, or null.
     */
    public SubDevice getSubDevice(String code) {
        // Rebuilds a flat list on every call, so the cost grows with the total count of
        // sub-devices. Order matters on duplicate codes: each channel, then its locks, then its
        // lights, channel by channel; then elevators, alarms, smart switches, top-level locks and
        // smart lights, with the first match winning.
        List<SubDevice> all = new ArrayList<>();
        if (channelList != null) {
            for (Channel channel : channelList) {
                all.add(channel);
                if (channel.getLockList() != null) all.addAll(channel.getLockList());
                if (channel.getLightList() != null) all.addAll(channel.getLightList());
            }
        }
        if (elevatorList != null) all.addAll(elevatorList);
        if (alarmInfoList != null) all.addAll(alarmInfoList);
        if (smartSwitchList != null) all.addAll(smartSwitchList);
        if (lockList != null) all.addAll(lockList);
        if (smartLightList != null) all.addAll(smartLightList);
        for (SubDevice subDevice : all) {
            // A null code never matches, even a sub-device whose own code is null, so
            // getSubDevice(null) always returns null.
            if (code != null && code.equals(subDevice.getCode())) {
                return subDevice;
            }
        }
        return null;
    }

    /**
     * Six channel counts, set only by the constructor since there are no setters; nothing checks
     * that the total equals the sum of the others.
     */
    public static class Profile {
        private int totalChannelNum;
        private int camNum;
        private int cctvNum;
        private int ipgNum;
        private int manageNum;
        private int epNum;

        public Profile() {
        }

        public Profile(int totalChannelNum, int camNum, int cctvNum, int ipgNum, int manageNum, int epNum) {
            this.totalChannelNum = totalChannelNum;
            this.camNum = camNum;
            this.cctvNum = cctvNum;
            this.ipgNum = ipgNum;
            this.manageNum = manageNum;
            this.epNum = epNum;
        }

        public int getTotalChannelNum() {
            return totalChannelNum;
        }

        public int getCamNum() {
            return camNum;
        }

        public int getCctvNum() {
            return cctvNum;
        }

        public int getIpgNum() {
            return ipgNum;
        }

        public int getManageNum() {
            return manageNum;
        }

        public int getEpNum() {
            return epNum;
        }
    }

    /**
     * Fields common to every sub-device; the subclass tells its kind.
     */
    public abstract static class SubDevice {
        /**
         * Code is the value getSubDevice matches on, and id is what getChannel and getLock match.
         */
        private String code;
        private String parentCode;
        private String name;
        private int id;
        private int type;
        private int subType;
        private boolean enable;
        /**
         * Boxed, so null is a third state apart from true and false; callers unboxing it must
         * check for null first.
         */
        private Boolean visibility;
        private String password;
        private String powers;
        private String weekdays;
        /**
         * Password, powers, weekdays and periods are kept as strings with no parsing or format
         * check in this class.
         */
        private String periods;

        /**
         * Each subclass returns a fixed number, 0 for Channel up to 5 for SmartLight, separate
         * from the settable type and subType fields.
         */
        protected abstract int getSubDeviceType();

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getParentCode() {
            return parentCode;
        }

        public void setParentCode(String parentCode) {
            this.parentCode = parentCode;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getSubType() {
            return subType;
        }

        public void setSubType(int subType) {
            this.subType = subType;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public Boolean getVisibility() {
            return visibility;
        }

        public void setVisibility(Boolean visibility) {
            this.visibility = visibility;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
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

    public static class Channel extends SubDevice {
        private boolean talkEnable;
        private boolean video;
        private int cctvType;
        /**
         * Locks and lights nested under this channel; getLock reads only this lock list, and
         * getSubDevice reads both.
         */
        private List<Lock> lockList;
        /**
         * Has a getter but no setter in this class.
         */
        private List<SmartLight> lightList;

        @Override
        protected int getSubDeviceType() {
            return 0;
        }

        public boolean isTalkEnable() {
            return talkEnable;
        }

        public void setTalkEnable(boolean talkEnable) {
            this.talkEnable = talkEnable;
        }

        public boolean isVideo() {
            return video;
        }

        public void setVideo(boolean video) {
            this.video = video;
        }

        public int getCctvType() {
            return cctvType;
        }

        public void setCctvType(int cctvType) {
            this.cctvType = cctvType;
        }

        public List<Lock> getLockList() {
            return lockList;
        }

        public void setLockList(List<Lock> lockList) {
            this.lockList = lockList;
        }

        public List<SmartLight> getLightList() {
            return lightList;
        }
    }

    /**
     * Used both inside channels and in the top-level lock list, with no field telling which.
     */
    public static class Lock extends SubDevice {
        @Override
        protected int getSubDeviceType() {
            return 1;
        }
    }

    public static class Elevator extends SubDevice {
        @Override
        protected int getSubDeviceType() {
            return 2;
        }
    }

    /**
     * Adds a mode and a numbers count to the shared fields, both plain ints with no range check.
     */
    public static class AlarmInfo extends SubDevice {
        private int mode;
        private int numbers;

        @Override
        protected int getSubDeviceType() {
            return 3;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public int getNumbers() {
            return numbers;
        }

        public void setNumbers(int numbers) {
            this.numbers = numbers;
        }
    }

    /**
     * Adds total and room ints to the shared fields, unchecked.
     */
    public static class SmartSwitch extends SubDevice {
        private int total;
        private int room;

        @Override
        protected int getSubDeviceType() {
            return 4;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getRoom() {
            return room;
        }

        public void setRoom(int room) {
            this.room = room;
        }
    }

    /**
     * Used both as a channel's lights and in the top-level smart light list.
     */
    public static class SmartLight extends SubDevice {
        @Override
        protected int getSubDeviceType() {
            return 5;
        }
    }
}
