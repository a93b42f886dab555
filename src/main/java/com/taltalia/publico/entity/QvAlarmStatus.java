package com.taltalia.publico.entity;

/**
 * Alarm push settings of a device: detail is a bit mask of alarm kinds (bit n = kind n on).
 */
public class QvAlarmStatus {
    private long detail;
    private boolean ifShare;
    private boolean enable;

    public QvAlarmStatus() {
    }

    public QvAlarmStatus(long detail, boolean ifShare, boolean enable) {
        this.detail = detail;
        this.ifShare = ifShare;
        this.enable = enable;
    }

    public long getDetail() {
        return detail;
    }

    public boolean getStatus(int bit) {
        return (detail & (1L << bit)) != 0;
    }

    public void setStatus(int bit, boolean on) {
        if (on) detail |= 1L << bit;
        else detail &= ~(1L << bit);
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setIfShare(boolean ifShare) {
        this.ifShare = ifShare;
    }
}
