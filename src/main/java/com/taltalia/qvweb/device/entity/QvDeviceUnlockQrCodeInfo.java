/*
 * Holds a list of QR codes, each with a name, an info string, a start time, a use count, a
 * validity time and the channels it applies to; each channel in turn lists its locks. QrCode,
 * Channel and Lock all implement Serializable, which a QrCode needs so that Java serialization can
 * write it together with its channels and their locks as one object graph. The outer list has only
 * a getter.
 */
package com.taltalia.qvweb.device.entity;

import java.io.Serializable;
import java.util.List;

public class QvDeviceUnlockQrCodeInfo {
    private List<QrCode> qrCodeList;

    public List<QrCode> getQrCodeList() {
        return qrCodeList;
    }

    /**
     * validTime has a getter but no setter, so on an object built by its constructor it stays 0;
     * startTime is a plain string with no parsing.
     */
    public static class QrCode implements Serializable {
        private String qrCodeName;
        private String qrCodeInfo;
        private String startTime;
        private int times;
        private long validTime;
        private List<Channel> channelList;

        public String getQrCodeName() {
            return qrCodeName;
        }

        public void setQrCodeName(String qrCodeName) {
            this.qrCodeName = qrCodeName;
        }

        public String getQrCodeInfo() {
            return qrCodeInfo;
        }

        public void setQrCodeInfo(String qrCodeInfo) {
            this.qrCodeInfo = qrCodeInfo;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public int getTimes() {
            return times;
        }

        public void setTimes(int times) {
            this.times = times;
        }

        public long getValidTime() {
            return validTime;
        }

        public List<Channel> getChannelList() {
            return channelList;
        }

        public void setChannelList(List<Channel> channelList) {
            this.channelList = channelList;
        }
    }

    /**
     * One channel under a QR code, numbered by channelNum and labelled by channelName; lockList
     * stays null until setLockList is called.
     */
    public static class Channel implements Serializable {
        private int channelNum;
        private String channelName;
        private List<Lock> lockList;

        public int getChannelNum() {
            return channelNum;
        }

        public void setChannelNum(int channelNum) {
            this.channelNum = channelNum;
        }

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public List<Lock> getLockList() {
            return lockList;
        }

        public void setLockList(List<Lock> lockList) {
            this.lockList = lockList;
        }
    }

    /**
     * One lock of a channel: lockNum numbers it, lockDescribe is free text and numbers is a plain
     * int stored as given.
     */
    public static class Lock implements Serializable {
        private int lockNum;
        private String lockDescribe;
        private int numbers;

        public int getLockNum() {
            return lockNum;
        }

        public void setLockNum(int lockNum) {
            this.lockNum = lockNum;
        }

        public String getLockDescribe() {
            return lockDescribe;
        }

        public void setLockDescribe(String lockDescribe) {
            this.lockDescribe = lockDescribe;
        }

        public int getNumbers() {
            return numbers;
        }

        public void setNumbers(int numbers) {
            this.numbers = numbers;
        }
    }
}
