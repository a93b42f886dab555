/*
 * Holds one channel's motion-detection alarm settings as a mutable bean: a channel number, an
 * on/off switch, sensitivity, the pedsEnable tri-state, and a region grid size with a list of
 * region strings. All state lives in plain fields. The only behavior beyond field access is the
 * lazy list creation in getRegionDataList.
 */
package com.taltalia.qvweb.device.entity;

import java.util.ArrayList;
import java.util.List;

public class QvAlarmMotionDetectionVInfo {
    private int channelNo;
    private boolean enabled;
    private int sensitivity;
    /**
     * The initializer makes -1 the value after the no-arg constructor. An object built empty
     * therefore reports this feature as unsupported until setPedsEnable or the full constructor
     * replaces it.
     */
    private int pedsEnable = -1; // -1:不支持；0:关闭；1:打开
    private int regionRowNum;
    private int regionColNum;
    private List<String> regionDataList;

    public QvAlarmMotionDetectionVInfo() {
    }

    public QvAlarmMotionDetectionVInfo(int channelNo, boolean enabled, int sensitivity, int pedsEnable, int regionRowNum, int regionColNum, List<String> regionDataList) {
        this.channelNo = channelNo;
        this.enabled = enabled;
        this.sensitivity = sensitivity;
        this.pedsEnable = pedsEnable;
        this.regionRowNum = regionRowNum;
        this.regionColNum = regionColNum;
        // Stores the caller's list reference, not a copy, so later changes to that list show up in
        // this object.
        this.regionDataList = regionDataList;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(int sensitivity) {
        this.sensitivity = sensitivity;
    }

    public int getRegionRowNum() {
        return regionRowNum;
    }

    public void setRegionRowNum(int regionRowNum) {
        this.regionRowNum = regionRowNum;
    }

    public int getRegionColNum() {
        return regionColNum;
    }

    public void setRegionColNum(int regionColNum) {
        this.regionColNum = regionColNum;
    }

    public List<String> getRegionDataList() {
        // On first call with a null field, creates and stores an empty ArrayList. Callers never
        // get null, and items they add stay on this object.
        if (regionDataList == null){
            regionDataList = new ArrayList<>();
        }
        return regionDataList;
    }

    public void setRegionDataList(List<String> regionDataList) {
        this.regionDataList = regionDataList;
    }

    public int getPedsEnable() {
        return pedsEnable;
    }

    public void setPedsEnable(int pedsEnable) {
        this.pedsEnable = pedsEnable;
    }

    @Override
    public String toString() {
        // Reads the field directly rather than through the getter, so regionDataList prints as
        // null if nothing has filled it yet.
        return "QvAlarmMotionDetectionVInfo{" +
                "channelNo=" + channelNo +
                ", enabled=" + enabled +
                ", sensitivity=" + sensitivity +
                ", pedsEnable=" + pedsEnable +
                ", regionRowNum=" + regionRowNum +
                ", regionColNum=" + regionColNum +
                ", regionDataList=" + regionDataList +
                '}';
    }
}
