/*
 * Gathers what is needed to create an unlock QR code: a name, a start time, a times value, a use
 * count, and the channels with the locks it opens. toQvDeviceUnlockQrCodeInfoQrCode turns this
 * request into the QrCode form of QvDeviceUnlockQrCodeInfo.
 */
package com.taltalia.qvweb.device.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A request to create an unlock QR code for some locks, valid for times minutes from startTime.
 */
public class QvDeviceCreateUnlockQrCodeInfo {
    private String qrCodeName;
    private String startTime;
    private int times;
    /**
     * Has a setter only; its one use is in the conversion, where it becomes every lock's numbers.
     */
    private int useNum;
    private List<Channel> channelList;

    public String getQrCodeName() {
        return qrCodeName;
    }

    public void setQrCodeName(String qrCodeName) {
        this.qrCodeName = qrCodeName;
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

    public void setUseNum(int useNum) {
        this.useNum = useNum;
    }

    public List<Channel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    /**
     * The created code as the device lists it; the code info itself comes from the device.
     */
    public QvDeviceUnlockQrCodeInfo.QrCode toQvDeviceUnlockQrCodeInfoQrCode() {
        // Creates new channel and lock objects rather than reusing these: name, start time and
        // times are copied as they are, each channel keeps its number and name, and each lock
        // keeps its number, with its name moved into the lock description.
        QvDeviceUnlockQrCodeInfo.QrCode qrCode = new QvDeviceUnlockQrCodeInfo.QrCode();
        qrCode.setQrCodeName(qrCodeName);
        qrCode.setStartTime(startTime);
        qrCode.setTimes(times);
        List<QvDeviceUnlockQrCodeInfo.Channel> channels = new ArrayList<>();
        // A null channel list, or a channel's null lock list, yields an empty list, never null, in
        // the result.
        if (channelList != null) {
            for (Channel channel : channelList) {
                QvDeviceUnlockQrCodeInfo.Channel c = new QvDeviceUnlockQrCodeInfo.Channel();
                c.setChannelNum(channel.getChannelNum());
                c.setChannelName(channel.getChannelName());
                List<QvDeviceUnlockQrCodeInfo.Lock> locks = new ArrayList<>();
                if (channel.getLockList() != null) {
                    for (Lock lock : channel.getLockList()) {
                        QvDeviceUnlockQrCodeInfo.Lock l = new QvDeviceUnlockQrCodeInfo.Lock();
                        l.setLockNum(lock.getLockNum());
                        l.setLockDescribe(lock.getName());
                        // The same use count goes to every lock: two channels holding two locks
                        // and one lock, with useNum 5, give three locks, each with numbers 5.
                        l.setNumbers(useNum);
                        locks.add(l);
                    }
                }
                c.setLockList(locks);
                channels.add(c);
            }
        }
        qrCode.setChannelList(channels);
        return qrCode;
    }

    /**
     * Holds only a number, a name and locks; the conversion reads all three.
     */
    public static class Channel {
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
     * The name here becomes the lock description in the converted form.
     */
    public static class Lock {
        private int lockNum;
        private String name;

        public int getLockNum() {
            return lockNum;
        }

        public void setLockNum(int lockNum) {
            this.lockNum = lockNum;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
