/*
 * Holds the XML content element for updating an already bound device, keyed by the required
 * device-id. Its fields mirror HsDevBindReqContent except device-name, so no name is sent here.
 * Null optional fields are omitted on writing, channel-num is always written, and strict = false
 * ignores unknown elements when reading.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class HsDevUpdateReqContent {
    /**
     * 设备 ID
     * <p>
     * 长度 < 256 字节
     */
    @Element(name = "device-id")
    private String deviceId;

    /**
     * 设备动态密码
     * <p>
     * 长度 < 256 字节
     */
    @Element(name = "dynamic-password", required = false)
    private String dynamicPassword;

    /**
     * 通道数
     * <p>
     * 范围 1 - 65534
     */
    @Element(name = "channel-num", required = false)
    private int channelNum;

    /**
     * 设备型号
     * <p>
     * 长度 < 64 字节
     */
    @Element(name = "model", required = false)
    private String model;

    /**
     * 设备透传数据
     * <p>
     * 长度 <= 256 字节
     */
    @Element(name = "transparent-basedata", required = false)
    private String transparentBaseData;

    /**
     * 共享设备类型
     * 0：普通设备
     * 1：主共享设备
     */
    @Element(name = "is-hs-device", required = false)
    private Integer isHsDevice;

    @Element(name = "flag", required = false)
    private String flag;

    /**
     * Sets channelNum to 1, so an update that never sets it sends 1 rather than 0, and a parsed
     * element without channel-num also reads back as 1.
     */
    public HsDevUpdateReqContent() {
        channelNum = 1;
    }

    /**
     * Takes six values in field order but not flag, which stays null and is omitted unless setFlag
     * is called later. channelNum is stored without a range check.
     */
    public HsDevUpdateReqContent(String deviceId, String dynamicPassword, int channelNum, String model, String transparentBaseData, Integer isHsDevice) {
        this.deviceId = deviceId;
        this.dynamicPassword = dynamicPassword;
        this.channelNum = channelNum;
        this.model = model;
        this.transparentBaseData = transparentBaseData;
        this.isHsDevice = isHsDevice;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /**
     * Device-id is a required element, so leaving it null makes writing fail.
     */
    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDynamicPassword() {
        return dynamicPassword;
    }

    public void setDynamicPassword(String dynamicPassword) {
        this.dynamicPassword = dynamicPassword;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getTransparentBaseData() {
        return transparentBaseData;
    }

    public void setTransparentBaseData(String transparentBaseData) {
        this.transparentBaseData = transparentBaseData;
    }

    public Integer getIsHsDevice() {
        return isHsDevice;
    }

    public void setIsHsDevice(Integer isHsDevice) {
        this.isHsDevice = isHsDevice;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
