/*
 * Carries the criteria of a record search: media type, record type, stream, channel, a start and
 * end time, and an optional sub code. The fields are public and also have accessors. The
 * constructors fill them with or without an end time. newInstance makes a copy whose times are
 * separate objects, so the copy can be edited without changing the source.
 */
package com.taltalia.qvplayer.publico.entity;

import java.io.Serializable;

public class QvSearchParam implements Serializable {
    public  int       mediaType;//媒体类型
    public  int       recordType;//  录像类型[0 定时录像，1 手工录像，2 事件录像]
    public  int       streamType;//码流类型
    public  int       chNo;//通道
    public  QvDateTime startTime;//开始日期
    public  QvDateTime endTime;//结束日期

    /** 录像类型*/
    public static final int QV_REC_TIMER       = 0x00;//定时录像
    public static final int QV_REC_MANUAL      = 0x01;//手工录像
    public static final int QV_REC_EVENT       = 0x02;//事件录像
    public static final int QV_REC_ALL         = 0xFF;//0xFF 包含以上所有类型

    /**
     * No constructor sets this; only setSubCode or newInstance fills it, and toString prints it as
     * it stands.
     */
    private String subCode;

    public QvSearchParam() {

    }

    public QvSearchParam(int mediaType, int recordType, int chNo, QvDateTime startTime, QvDateTime endTime) {
        // The stream type defaults to 1 in this constructor.
        this(mediaType, recordType, 1, chNo, startTime, endTime);
    }

    public QvSearchParam(int mediaType, int recordType, int streamType, int chNo, QvDateTime startTime, QvDateTime endTime) {
        this.mediaType = mediaType;
        this.recordType = recordType;
        this.streamType = streamType;
        this.chNo = chNo;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Leaves endTime null, which toString prints as null and newInstance copies as null.
     */
    public QvSearchParam(int mediaType, int recordType, int streamType, int chNo, QvDateTime startTime) {
        this.mediaType = mediaType;
        this.recordType = recordType;
        this.streamType = streamType;
        this.chNo = chNo;
        this.startTime = startTime;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getStreamType() {
        return streamType;
    }

    public void setStreamType(int streamType) {
        this.streamType = streamType;
    }

    public int getChNo() {
        return chNo;
    }

    public void setChNo(int chNo) {
        this.chNo = chNo;
    }

    public QvDateTime getStartTime() {
        return startTime;
    }

    public void setStartTime(QvDateTime startTime) {
        this.startTime = startTime;
    }

    public QvDateTime getEndTime() {
        return endTime;
    }

    public void setEndTime(QvDateTime endTime) {
        this.endTime = endTime;
    }

    public String getSubCode() {
        return subCode;
    }

    public void setSubCode(String subCode) {
        this.subCode = subCode;
    }

    /**
     * Primitive fields are copied by value, and each non-null time is copied through its own
     * newInstance, so changing a time on the copy leaves the original alone. subCode is a String
     * and shares its reference.
     */
    public QvSearchParam newInstance() {
        QvSearchParam searchParam = new QvSearchParam();
        searchParam.mediaType = this.mediaType;
        searchParam.recordType = this.recordType;
        searchParam.streamType = this.streamType;
        searchParam.chNo = this.chNo;
        if (this.startTime != null) {
            searchParam.startTime = this.startTime.newInstance();
        }
        if (this.endTime != null) {
            searchParam.endTime = this.endTime.newInstance();
        }
        if (this.subCode != null) {
            searchParam.subCode = this.subCode;
        }
        return searchParam;
    }

    @Override
    public String toString() {
        // Times are printed through toStandardFormat, and a missing time prints as null.
        return "QvSearchParam{" +
                "mediaType=" + mediaType +
                ", recordType=" + recordType +
                ", streamType=" + streamType +
                ", chNo=" + chNo +
                ", subCode=" + subCode +
                ", startTime=" + (startTime != null ? startTime.toStandardFormat() : null) +
                ", endTime=" + (endTime != null ? endTime.toStandardFormat() : null) +
                '}';
    }
}
