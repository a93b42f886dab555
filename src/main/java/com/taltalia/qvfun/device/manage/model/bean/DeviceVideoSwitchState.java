/*
 * Carries one integer video-switch state between Android components through a Parcel, with CREATOR
 * rebuilding it by way of the Parcel constructor.
 */
package com.taltalia.qvfun.device.manage.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceVideoSwitchState implements Parcelable {
    private int switchState;

    public DeviceVideoSwitchState() {
    }

    /**
     * Reads back the single int that writeToParcel wrote, so any added field has to be written and
     * read in the same order in both places.
     */
    protected DeviceVideoSwitchState(Parcel in) {
        switchState = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.switchState);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeviceVideoSwitchState> CREATOR = new Creator<DeviceVideoSwitchState>() {
        @Override
        public DeviceVideoSwitchState createFromParcel(Parcel in) {
            return new DeviceVideoSwitchState(in);
        }

        @Override
        public DeviceVideoSwitchState[] newArray(int size) {
            return new DeviceVideoSwitchState[size];
        }
    };
}
