/*
 * Holds one device share and keeps its powers string and three permission toggles in step.
 * setPowers parses the string into the toggles through DevicePermissionInfo, each toggle setter
 * rebuilds the string through writePowers, and setAllPermission(true) resets both from
 * ALL_PERMISSION. The Parcel constructor and writeToParcel copy all nineteen fields in one fixed
 * order, with booleans as single bytes.
 */
package com.taltalia.qvfun.publico.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltalia.publico.entity.QvShareInviteInfo;

import lombok.Getter;
import lombok.Setter;

/**
 * A device share: its code and link, owner, powers and expiry. Parcelable so it can travel in an
 * Intent.
 */
@Getter
@Setter
public class DeviceShareInfo implements Parcelable {
    private String uid;
    private String id;
    private String name;
    private String ownerId;
    private String shareCode;
    private String url;
    private String powers;
    private String expireTime;
    private String expireMinutes;
    private String from;
    private String appVersion;
    private String oemId;
    private int type;
    private int count;
    private int limits;
    private boolean allPermission;
    private boolean permissionAlarm;
    private boolean permissionUnlock;
    private boolean permissionPlayback;

    public DeviceShareInfo() {
    }

    /**
     * Copies only the invite's page, code, account id and expiry minutes; powers stays null and
     * every toggle false until a setter runs.
     */
    public DeviceShareInfo(String uid, QvShareInviteInfo inviteInfo) {
        this.uid = uid;
        url = inviteInfo.getInvitePage();
        shareCode = inviteInfo.getInviteCode();
        ownerId = inviteInfo.getAccountId();
        expireMinutes = inviteInfo.getExpireMinutes();
    }

    /**
     * Values are assigned straight to the fields rather than through the setters, so a parceled
     * powers string and its toggles come back exactly as written, without being parsed again.
     */
    protected DeviceShareInfo(Parcel in) {
        uid = in.readString();
        id = in.readString();
        name = in.readString();
        ownerId = in.readString();
        shareCode = in.readString();
        url = in.readString();
        powers = in.readString();
        expireTime = in.readString();
        expireMinutes = in.readString();
        from = in.readString();
        appVersion = in.readString();
        oemId = in.readString();
        type = in.readInt();
        count = in.readInt();
        limits = in.readInt();
        allPermission = in.readByte() != 0;
        permissionAlarm = in.readByte() != 0;
        permissionUnlock = in.readByte() != 0;
        permissionPlayback = in.readByte() != 0;
    }

    /**
     * Powers is the share's list of permission codes (DevicePermissionInfo). Setting it sets the
     * toggles from it; setting a toggle writes the list again, without the full-permission marker.
     */
    public void setPowers(String powers) {
        // The string is stored as given and the three toggles are then derived from it,
        // overwriting whatever the toggle setters had set; allPermission is left unchanged.
        this.powers = powers;
        DevicePermissionInfo info = new DevicePermissionInfo(powers);
        permissionAlarm = info.allowAlarm();
        permissionUnlock = info.allowUnlock();
        permissionPlayback = info.allowPlayback();
    }

    /**
     * A new share starts with every permission.
     */
    public void setAllPermission(boolean allPermission) {
        this.allPermission = allPermission;
        // Passing false only clears the flag; powers and the toggles keep their current values.
        if (allPermission) setPowers(DevicePermissionInfo.ALL_PERMISSION);
    }

    public void setPermissionAlarm(boolean permissionAlarm) {
        // Each toggle setter stores its value before calling writePowers, because writePowers
        // reads all three toggles to build the string.
        this.permissionAlarm = permissionAlarm;
        writePowers();
    }

    public void setPermissionUnlock(boolean permissionUnlock) {
        this.permissionUnlock = permissionUnlock;
        writePowers();
    }

    public void setPermissionPlayback(boolean permissionPlayback) {
        this.permissionPlayback = permissionPlayback;
        writePowers();
    }

    /**
     * Preview and the codes without a toggle stay granted.
     */
    private void writePowers() {
        // Any toggle change clears allPermission, even when all three toggles end up true.
        allPermission = false;
        // Codes 0, ALLOW_TO_PREVIEW, 2 and 5 are always written, and the toggles add their codes
        // in the order playback, alarm, unlock. With only alarm on, the result is "0," +
        // ALLOW_TO_PREVIEW + ",2," + ALLOW_TO_ALARM + ",5".
        powers = "0," + DevicePermissionInfo.ALLOW_TO_PREVIEW + ",2"
                + (permissionPlayback ? "," + DevicePermissionInfo.ALLOW_TO_PLAYBACK : "")
                + (permissionAlarm ? "," + DevicePermissionInfo.ALLOW_TO_ALARM : "") + ",5"
                + (permissionUnlock ? "," + DevicePermissionInfo.ALLOW_TO_UNLOCK : "");
    }

    public boolean getPermissionAlarm() {
        return permissionAlarm;
    }

    public boolean getPermissionUnlock() {
        return permissionUnlock;
    }

    public boolean getPermissionPlayback() {
        return permissionPlayback;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(ownerId);
        dest.writeString(shareCode);
        dest.writeString(url);
        dest.writeString(powers);
        dest.writeString(expireTime);
        dest.writeString(expireMinutes);
        dest.writeString(from);
        dest.writeString(appVersion);
        dest.writeString(oemId);
        dest.writeInt(type);
        dest.writeInt(count);
        dest.writeInt(limits);
        // Each boolean goes out as one byte, 1 for true and 0 for false, matching the != 0 checks
        // in the Parcel constructor.
        dest.writeByte((byte) (allPermission ? 1 : 0));
        dest.writeByte((byte) (permissionAlarm ? 1 : 0));
        dest.writeByte((byte) (permissionUnlock ? 1 : 0));
        dest.writeByte((byte) (permissionPlayback ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DeviceShareInfo> CREATOR = new Creator<DeviceShareInfo>() {
        @Override
        public DeviceShareInfo createFromParcel(Parcel in) {
            return new DeviceShareInfo(in);
        }

        @Override
        public DeviceShareInfo[] newArray(int size) {
            return new DeviceShareInfo[size];
        }
    };
}
