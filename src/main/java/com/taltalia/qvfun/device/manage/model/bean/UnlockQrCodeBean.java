/*
 * Holds one door channel for unlock QR code setup: its number, its name and a list of locks, each
 * with a number, a name and a selection flag. Callers fill the lock list through getLockList,
 * which hands out the live list, and then change single locks by number with setLockSelected and
 * setLockName.
 */
package com.taltalia.qvfun.device.manage.model.bean;

import java.util.ArrayList;
import java.util.List;

public class UnlockQrCodeBean {
    //门通道数
    private int channelNum;
    //门通道名称
    private String channelName;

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

    /**
     * Returns the list itself rather than a copy, so locks the caller adds become part of this
     * bean.
     */
    public List<Lock> getLockList() {
        return lockList;
    }

    //门锁列表
    private List<Lock> lockList = new ArrayList<>();

    @Override
    public String toString() {
        return "addUnlockQrCodeBean{" +
                "channelNum=" + channelNum +
                ", channelName='" + channelName + '\'' +
                ", lockList=" + lockList +
                '}';
    }

    /**
     * Linear search by lock number: only the first lock with a matching number is changed, and a
     * number that matches no lock changes nothing.
     */
    public void setLockSelected(int num, boolean isSelect) {
        for (Lock lock : lockList) {
            if (lock.getLockNum() == num) {
                lock.setSelected(isSelect);
                break;
            }
        }
    }

    /**
     * Uses the same lookup as setLockSelected: the first match wins, and no lock is added when the
     * number is absent.
     */
    public void setLockName(int num, String name) {
        for (Lock lock : lockList) {
            if (lock.getLockNum() == num) {
                lock.setLockName(name);
                break;
            }
        }
    }

    /**
     * One lock inside a channel; isSelected starts false until setSelected or the outer
     * setLockSelected changes it.
     */
    public static class Lock {
        //门锁编号
        private int lockNum;
        //门名称
        private String lockName;
        private boolean isSelected;

        public int getLockNum() {
            return lockNum;
        }

        public void setLockNum(int lockNum) {
            this.lockNum = lockNum;
        }

        public String getLockName() {
            return lockName;
        }

        public void setLockName(String lockName) {
            this.lockName = lockName;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        @Override
        public String toString() {
            return "Lock{" +
                    "lockNum=" + lockNum +
                    ", lockName='" + lockName + '\'' +
                    ", isSelected=" + isSelected +
                    '}';
        }
    }
}
