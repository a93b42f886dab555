/*
 * Holds one channel of a device as a persisted record, with getters and setters for its columns
 * and several boolean flags packed into the single Long switchState. Each set/is pair for a flag
 * goes through the private setSwitchState/getSwitchState helpers, which pass a bit index from the
 * constants below to DataUtil. The ability string is parsed into a QvChannelAbility only when
 * first requested. Equality and hashing ignore id, previewSteam, channelType and device.
 */
package com.taltalia.qvfun.publico.entity;

import android.text.TextUtils;

import com.taltalia.publico.entity.QvChannelAbility;
import com.taltalia.qvweb.publico.utils.DataUtil;
import com.raizlabs.android.dbflow.f.b_2;

import java.util.Objects;

public class Channel extends b_2 {
    // Bit positions inside switchState
    private static final int DEVICE_SWITCH_STATE_RATIO_SIZE = 0;
    private static final int DEVICE_SWITCH_STATE_PLAY_BACK_RATIO_SIZE = 1;
    private static final int DEVICE_SWITCH_SUPPORT_TALK_INNER = 2;
    private static final int DEVICE_SWITCH_TALK_INNER = 3;
    /**
     * Unlike the other bits, this one is set when the track is closed, so a zero or null
     * switchState reads as an open track.
     */
    private static final int DEVICE_SWITCH_CLOSE_TRACK= 4;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    private Long id;

    private String uid;
    private int channelNum;
    private String name;
    private int addType = 0;
    private String ability;
    private String thumbnail;
    /**
     * Boxed so it can be null; while it is null every flag reads false, and the first set call
     * starts it from 0L.
     */
    private Long switchState;
    /**
     * Cache filled by getChannelAbility; it is not part of equals or toString.
     */
    private QvChannelAbility channelAbility;
    /**
     * Stays -1 until a value is set.
     */
    private int previewSteam = -1;
    private int channelType;
    private Device device;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public int getAddType() {
        return addType;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    public QvChannelAbility getChannelAbility() {
        // Builds the parsed form only when nothing is cached and ability is non-empty; a null or
        // empty ability returns null. Once built, the cached object is returned even if setAbility
        // later changes the string, and calling setChannelAbility(null) lets the next call rebuild
        // it.
        if (channelAbility == null && !TextUtils.isEmpty(ability)) {
            channelAbility = new QvChannelAbility(ability);
        }
        return channelAbility;
    }

    public void setChannelAbility(QvChannelAbility channelAbility) {
        this.channelAbility = channelAbility;
    }

    public int getPreviewSteam() {
        return previewSteam;
    }

    public void setPreviewSteam(int previewSteam) {
        this.previewSteam = previewSteam;
    }

    public String getAbility() {
        return ability;
    }

    public void setAbility(String ability) {
        this.ability = ability;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Long getSwitchState() {
        return switchState;
    }

    public void setSwitchState(Long switchState) {
        this.switchState = switchState;
    }

    public void setRatioSize(boolean isRatioSize) {
        setSwitchState(DEVICE_SWITCH_STATE_RATIO_SIZE, isRatioSize);
    }

    public void setPlaybackRatioSize(boolean isRatioSize) {
        setSwitchState(DEVICE_SWITCH_STATE_PLAY_BACK_RATIO_SIZE, isRatioSize);
    }


    public boolean isRationSize() {
        return getSwitchState(DEVICE_SWITCH_STATE_RATIO_SIZE);
    }

    public boolean isPlaybackRationSize() {
        return getSwitchState(DEVICE_SWITCH_STATE_PLAY_BACK_RATIO_SIZE);
    }


    public boolean isSupportTalkInner() {
        return getSwitchState(DEVICE_SWITCH_SUPPORT_TALK_INNER);
    }

    public void setSupportTalkInner(boolean isSupport) {
        setSwitchState(DEVICE_SWITCH_SUPPORT_TALK_INNER, isSupport);
    }

    public boolean isTalkInner() {
        return getSwitchState(DEVICE_SWITCH_TALK_INNER);
    }

    public void setTalkInner(boolean open) {
        setSwitchState(DEVICE_SWITCH_TALK_INNER, open);
    }

    public boolean isOpenTrack() {
        // Inverts bit 4, so a channel whose switchState is null, or whose bit 4 is clear, counts
        // as open.
        return !getSwitchState(DEVICE_SWITCH_CLOSE_TRACK);
    }

    public void setOpenTrack(boolean open){
        // Stores the inverse: setOpenTrack(false) sets bit 4 and setOpenTrack(true) clears it.
        setSwitchState(DEVICE_SWITCH_CLOSE_TRACK,!open);
    }

    public int getChannelType() {
        return channelType;
    }

    public void setChannelType(int channelType) {
        this.channelType = channelType;
    }

    private void setSwitchState(int index, boolean state) {
        // Starting from 0L means the first write changes only the requested bit; for example,
        // setTalkInner(true) on a null state passes 0L with index 3.
        if (switchState == null) switchState = 0L;
        switchState = DataUtil.setLongState(switchState, index, state);
    }
    private boolean getSwitchState(int index) {
        // A null state reads false for every index without calling DataUtil.
        if (switchState == null) return false;
        return DataUtil.getLongState(switchState, index);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || this.getClass() != o.getClass()) {
            return false;
        }
        Channel channel = (Channel) o;
        // id, previewSteam, channelType, device and channelAbility take no part, so a saved copy
        // and an unsaved copy holding the same data compare equal.
        return channelNum == channel.channelNum && addType == channel.addType &&
                Objects.equals(ability, channel.ability) &&
                Objects.equals(uid, channel.uid) &&
                Objects.equals(thumbnail, channel.thumbnail) &&
                Objects.equals(switchState, channel.switchState) &&
                Objects.equals(name, channel.name);
    }

    @Override
    public int hashCode() {
        // Hashes only fields that equals also compares, so equal channels always hash alike.
        return Objects.hash(uid, channelNum, name, addType);
    }

    @Override
    public String toString() {
        return "Channel{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", channelNum=" + channelNum +
                ", name='" + name + '\'' +
                ", addType=" + addType +
                ", ability=" + ability +
                '}';
    }
}
