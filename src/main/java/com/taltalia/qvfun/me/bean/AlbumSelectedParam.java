/*
 * Parcelable filter settings for an album selection: a device type, a file type, a period flag and
 * start and end time strings, which default to zero, false or empty. writeToParcel and the Parcel
 * constructor must handle the fields in the same order, because a Parcel gives values back by
 * position, not by name.
 */
package com.taltalia.qvfun.me.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AlbumSelectedParam implements Parcelable {
    private int deviceType = 0;

    private int fileType = 0;

    private String startTime = "";

    private String endTime = "";

    private boolean period;

    public AlbumSelectedParam() {
    }

    /**
     * Reads int, int, byte, string, string to match writeToParcel, and any nonzero byte becomes
     * true.
     */
    protected AlbumSelectedParam(Parcel in) {
        this.deviceType = in.readInt();
        this.fileType = in.readInt();
        this.period = in.readByte() != 0;
        this.startTime = in.readString();
        this.endTime = in.readString();
    }

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public boolean isPeriod() {
        return period;
    }

    public void setPeriod(boolean period) {
        this.period = period;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.deviceType);
        dest.writeInt(this.fileType);
        // The boolean is stored as one byte: 1 for true, 0 for false.
        dest.writeByte(this.period ? (byte) 1 : (byte) 0);
        dest.writeString(this.startTime);
        dest.writeString(this.endTime);
    }

    @Override
    public int describeContents() {
        // Zero signals that the parcel holds no file descriptors or other special objects.
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild instances from a Parcel, so renaming or
     * removing it breaks unparcelling.
     */
    public static final Parcelable.Creator<AlbumSelectedParam> CREATOR = new Parcelable.Creator<AlbumSelectedParam>() {
        @Override
        public AlbumSelectedParam createFromParcel(Parcel source) {
            return new AlbumSelectedParam(source);
        }

        @Override
        public AlbumSelectedParam[] newArray(int size) {
            return new AlbumSelectedParam[size];
        }
    };

    @Override
    public String toString() {
        return "AlbumSelectedParam{" +
                "deviceType=" + deviceType +
                ", fileType=" + fileType +
                ", period=" + period +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                '}';
    }
}
