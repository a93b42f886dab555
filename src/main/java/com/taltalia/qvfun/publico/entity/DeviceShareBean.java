/*
 * Holds the share settings for one device, as strings: uid, permission, weekday, periods and a
 * thumbnail name. It implements Parcelable so instances can travel between Android components in a
 * Bundle or Intent.
 */
package com.taltalia.qvfun.publico.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceShareBean implements Parcelable {
    private String uid;
    private String permission;
    private String weekday;
    private String periods;
    private String snapThumbnailName;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public String getPeriods() {
        return periods;
    }

    public void setPeriods(String periods) {
        this.periods = periods;
    }

    public String getSnapThumbnailName() {
        return snapThumbnailName;
    }

    public void setSnapThumbnailName(String snapThumbnailName) {
        this.snapThumbnailName = snapThumbnailName;
    }

    /**
     * 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed order that the Parcel constructor must read back in the same
     * order. A new field must be added at the same position in both. writeString accepts null
     * values.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.permission);
        dest.writeString(this.weekday);
        dest.writeString(this.periods);
        dest.writeString(this.snapThumbnailName);
    }

    public DeviceShareBean() {
    }

    /**
     * Reads the fields in the same order writeToParcel wrote them. Reordering either side would
     * swap values, for example weekday into periods.
     */
    protected DeviceShareBean(Parcel in) {
        this.uid = in.readString();
        this.permission = in.readString();
        this.weekday = in.readString();
        this.periods = in.readString();
        this.snapThumbnailName = in.readString();
    }

    /**
     * The Parcelable framework needs this CREATOR to rebuild single instances and typed arrays
     * from a Parcel.
     */
    public static final Creator<DeviceShareBean> CREATOR = new Creator<DeviceShareBean>() {
        @Override
        public DeviceShareBean createFromParcel(Parcel source) {
            return new DeviceShareBean(source);
        }

        @Override
        public DeviceShareBean[] newArray(int size) {
            return new DeviceShareBean[size];
        }
    };
}
