/*
 * Carries one device model's add-device settings between screens. The six-argument constructor
 * fills every field except support, setSupport turns single bits of support on or off, and the
 * Parcel constructor and writeToParcel move all seven fields in one fixed order.
 */
package com.taltalia.qvfun.publico.entity;

import android.os.Parcel;
import android.os.Parcelable;

import lombok.Getter;
import lombok.Setter;

/**
 * How a device model is added: its model and category codes, type name, alias, picture url, the
 * default network set-up way and the ways it supports (a bit per way). Parcelable so it can
 * travel in an Intent.
 */
@Getter
@Setter
public class DeviceConfigInfo implements Parcelable {
    private int model;
    private int category;
    private String typeName;
    private String alias;
    private String url;
    private int configDefault;
    private int support;

    public DeviceConfigInfo() {
    }

    /**
     * Leaves support at 0, so no way counts as supported until setSupport is called.
     */
    public DeviceConfigInfo(int model, int category, String typeName, String alias, String url, int configDefault) {
        this.model = model;
        this.category = category;
        this.typeName = typeName;
        this.alias = alias;
        this.url = url;
        this.configDefault = configDefault;
    }

    /**
     * Reads in exactly the order writeToParcel writes: model, category, the three strings,
     * configDefault, support; changing one side alone scrambles the values.
     */
    protected DeviceConfigInfo(Parcel in) {
        model = in.readInt();
        category = in.readInt();
        typeName = in.readString();
        alias = in.readString();
        url = in.readString();
        configDefault = in.readInt();
        support = in.readInt();
    }

    /**
     * Sets or clears bit number way: way 2 with true turns support 0 into 4, and false then clears
     * it back to 0. way must stay below 32, because Java masks int shift counts and 1 << 32 is 1.
     */
    public void setSupport(int way, boolean supported) {
        if (supported) {
            support |= 1 << way;
        } else {
            support &= ~(1 << way);
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(model);
        dest.writeInt(category);
        dest.writeString(typeName);
        dest.writeString(alias);
        dest.writeString(url);
        dest.writeInt(configDefault);
        dest.writeInt(support);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeviceConfigInfo> CREATOR = new Creator<DeviceConfigInfo>() {
        @Override
        public DeviceConfigInfo createFromParcel(Parcel in) {
            return new DeviceConfigInfo(in);
        }

        @Override
        public DeviceConfigInfo[] newArray(int size) {
            return new DeviceConfigInfo[size];
        }
    };
}
