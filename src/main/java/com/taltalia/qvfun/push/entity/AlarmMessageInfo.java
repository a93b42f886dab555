/*
 * Carries the fields FcmMessageService fills from a push; Lombok generates the getters and
 * setters. The Parcel constructor and writeToParcel must handle the fields in the same order and
 * with the same types, or every read after a mismatch gets the wrong value.
 */
package com.taltalia.qvfun.push.entity;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;
import lombok.Setter;

/**
 * An alarm push: device, channel, event, time and source, plus the share payload of share
 * pushes. Parcelable so it can travel in an Intent.
 */
@Getter
@Setter
public class AlarmMessageInfo implements Parcelable {
    private String cid;
    private int channel;
    private String alarmId;
    private int alarmEvent;
    private String alarmTime;
    private int state;
    private String cameraName;
    private String source;
    private String sourceName;
    private ShareMessage shareMessage;

    public AlarmMessageInfo() {
    }

    protected AlarmMessageInfo(Parcel in) {
        cid = in.readString();
        channel = in.readInt();
        alarmId = in.readString();
        alarmEvent = in.readInt();
        alarmTime = in.readString();
        state = in.readInt();
        cameraName = in.readString();
        source = in.readString();
        sourceName = in.readString();
        // Written with writeSerializable, so ShareMessage must implement Serializable; a null
        // share payload comes back as null.
        shareMessage = (ShareMessage) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cid);
        dest.writeInt(channel);
        dest.writeString(alarmId);
        dest.writeInt(alarmEvent);
        dest.writeString(alarmTime);
        dest.writeInt(state);
        dest.writeString(cameraName);
        dest.writeString(source);
        dest.writeString(sourceName);
        dest.writeSerializable(shareMessage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild instances, e.g. when
     * the info is read back out of an Intent.
     */
    public static final Creator<AlarmMessageInfo> CREATOR = new Creator<AlarmMessageInfo>() {
        @Override
        public AlarmMessageInfo createFromParcel(Parcel in) {
            return new AlarmMessageInfo(in);
        }

        @Override
        public AlarmMessageInfo[] newArray(int size) {
            return new AlarmMessageInfo[size];
        }
    };
}
