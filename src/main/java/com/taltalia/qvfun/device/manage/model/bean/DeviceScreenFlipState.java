/*
 * Carries one integer flip-state value between Android components through a Parcel, with CREATOR
 * rebuilding it by way of the Parcel constructor.
 */
package com.taltalia.qvfun.device.manage.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceScreenFlipState implements Parcelable {
    private int flipState;

    public DeviceScreenFlipState() {
    }

    /**
     * Reads back the single int that writeToParcel wrote, so any added field has to be written and
     * read in the same order in both places.
     */
    protected DeviceScreenFlipState(Parcel in) {
        flipState = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.flipState);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeviceScreenFlipState> CREATOR = new Creator<DeviceScreenFlipState>() {
        @Override
        public DeviceScreenFlipState createFromParcel(Parcel in) {
            return new DeviceScreenFlipState(in);
        }

        @Override
        public DeviceScreenFlipState[] newArray(int size) {
            return new DeviceScreenFlipState[size];
        }
    };
}
