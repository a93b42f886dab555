/*
 * Carries the state of one device-add flow between screens as a Parcelable. It holds the device's
 * access-point name and password, its uid and auth code, target network credentials, naming and
 * user counts, a retry counter and the device's DeviceConfigInfo. writeToParcel and the Parcel
 * constructor move the fields in one fixed order, so adding or reordering a field means changing
 * both together. getLottieQueryRes turns the config's category into the raw animation shown while
 * waiting for the device.
 */
package com.taltalia.qvfun.device.add.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.taltalia.qvfun.publico.entity.DeviceConfigInfo;

import es.golmar.g2callplus.R;

public class DeviceAddInfo implements Parcelable {
    public static final String NAME = "device_add_info";
    public static final String TYPE_ADD = "type_add";
    public static final int TYPE_ADD_AP = 1,TYPE_ADD_VOICE = 2;
    private String apName,apPassword;
    private String uid,authCode;
    private String type;
    private String targetName,targetPassword;
    private String name,username;
    private int userCameraNum,userCctvNum;
    /**
     * Starts at 1 and is not written to the Parcel, so a copy rebuilt through CREATOR holds 1
     * whatever the sender had.
     */
    private int retryCount = 1;
    /**
     * Non-null default with category -1, which getLottieQueryRes and the view code treat like
     * category 2; readers call getCategory on it without a null check.
     */
    private DeviceConfigInfo deviceConfigInfo = new DeviceConfigInfo(-1,-1,"","","",0);

    public DeviceAddInfo() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: nine strings, two ints, then the config
     * object; any mismatch would shift every later value into the wrong field.
     */
    protected DeviceAddInfo(Parcel parcel) {
        apName = parcel.readString();
        apPassword = parcel.readString();
        uid = parcel.readString();
        authCode = parcel.readString();
        type = parcel.readString();
        targetName = parcel.readString();
        targetPassword = parcel.readString();
        name = parcel.readString();
        username = parcel.readString();
        userCameraNum = parcel.readInt();
        userCctvNum = parcel.readInt();
        deviceConfigInfo = parcel.readParcelable(DeviceConfigInfo.class.getClassLoader());
    }

    public DeviceAddInfo(String uid, String authCode, String name) {
        this.uid = uid;
        this.authCode = authCode;
        this.name = name;
    }

    public String getApName() {
        return apName;
    }

    public void setApName(String apName) {
        this.apName = apName;
    }

    public String getApPassword() {
        return apPassword;
    }

    public void setApPassword(String apPassword) {
        this.apPassword = apPassword;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getUserCameraNum() {
        return userCameraNum;
    }

    public void setUserCameraNum(int userCameraNum) {
        this.userCameraNum = userCameraNum;
    }

    public int getUserCctvNum() {
        return userCctvNum;
    }

    public void setUserCctvNum(int userCctvNum) {
        this.userCctvNum = userCctvNum;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getTargetPassword() {
        return targetPassword;
    }

    public void setTargetPassword(String targetPassword) {
        this.targetPassword = targetPassword;
    }

    public DeviceConfigInfo getDeviceConfigInfo() {
        return deviceConfigInfo;
    }

    public void setDeviceConfigInfo(DeviceConfigInfo deviceConfigInfo) {
        // A null argument is ignored and the current config stays, keeping the field non-null for
        // callers that dereference it.
        if(deviceConfigInfo != null){
            this.deviceConfigInfo = deviceConfigInfo;
        }
    }

    // Picks the query animation by device category
    public int getLottieQueryRes() {
        // Categories -1 and 2 skip the switch and get the ids animation. Inside it, 5 and 11 map
        // to xvr, 6 through 10 to ipc, 12 to box and 13 to ods, and any other value, such as 3 or
        // 14, maps to the iot online animation. For example, category 8 returns
        // lottie_device_query_ipc.
        int category = getDeviceConfigInfo().getCategory();
        if (category != -1 && category != 2) {
            switch (category) {
                case 5:
                case 11:
                    return R.raw.lottie_device_query_xvr;

                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    return R.raw.lottie_device_query_ipc;

                case 12:
                    return R.raw.lottie_device_query_box;

                case 13:
                    return R.raw.lottie_device_query_ods;

                default:
                    return R.raw.lottie_wait_device_iot_online;
            }
        }
        return R.raw.lottie_wait_device_ids_online;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    @Override
    public String toString() {
        return "DeviceAddInfo{"
               + "apName='" + apName + '\''
               + ", apPassword='" + apPassword + '\''
               + ", uid='" + uid + '\''
               + ", authCode='" + authCode + '\''
               + ", type='" + type + '\''
               + ", targetName='" + targetName + '\''
               + ", targetPassword='" + targetPassword + '\''
               + ", name='" + name + '\''
               + ", username='" + username + '\''
               + ", userCameraNum=" + userCameraNum
               + ", userCctvNum=" + userCctvNum
               + ", deviceConfigInfo=" + deviceConfigInfo
               + '}';
    }

    @Override
    public int describeContents() {
        // 0 means the parceled data holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(apName);
        dest.writeString(apPassword);
        dest.writeString(uid);
        dest.writeString(authCode);
        dest.writeString(type);
        dest.writeString(targetName);
        dest.writeString(targetPassword);
        dest.writeString(name);
        dest.writeString(username);
        dest.writeInt(userCameraNum);
        dest.writeInt(userCctvNum);
        // Passes the flags on so the nested config is written in the same context as this object.
        dest.writeParcelable(deviceConfigInfo, flags);
    }

    /**
     * Android rebuilds instances through this public static field; createFromParcel delegates to
     * the Parcel constructor and newArray only allocates an empty array.
     */
    public static final Creator<DeviceAddInfo> CREATOR = new Creator<DeviceAddInfo>() {
        @Override
        public DeviceAddInfo createFromParcel(Parcel source) {
            return new DeviceAddInfo(source);
        }

        @Override
        public DeviceAddInfo[] newArray(int size) {
            return new DeviceAddInfo[size];
        }
    };
}
