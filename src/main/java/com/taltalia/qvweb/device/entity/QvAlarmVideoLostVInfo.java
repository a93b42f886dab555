/*
 * Carries the video-lost alarm setting for one channel, its channel number and whether the alarm
 * is on, as a mutable bean with no logic beyond field access and toString.
 */
package com.taltalia.qvweb.device.entity;

public class QvAlarmVideoLostVInfo {
    private int channelNo;
    private boolean enabled;

    public QvAlarmVideoLostVInfo() {
    }

    public QvAlarmVideoLostVInfo(int channelNo, boolean enabled) {
        this.channelNo = channelNo;
        this.enabled = enabled;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        return "QvAlarmVideoLostVInfo{" +
                "channelNo=" + channelNo +
                ", enabled=" + enabled +
                '}';
    }
}
