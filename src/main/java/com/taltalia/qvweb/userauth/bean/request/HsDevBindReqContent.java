/*
 * Holds the XML content element used to bind a device, keyed by the required device-id. Simple XML
 * writes each annotated field. Device-id must be non-null, while optional String and Integer
 * fields are omitted when null. Channel-num is a primitive int, so it is always written. strict =
 * false lets unknown elements be ignored on reading.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class HsDevBindReqContent {
    /**
     * 设备 ID
     * <p>
     * 长度 < 256 字节
     */
    @Element(name = "device-id")
    private String deviceId;

    /**
     * 设备名称
     * <p>
     * 长度 <= 256 字节
     */
    @Element(name = "device-name", required = false)
    private String deviceName;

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

    /**
     * Neither constructor sets it, so it stays null and is left out of the XML unless setFlag is
     * called.
     */
    @Element(name = "flag", required = false)
    private String flag;

    /**
     * Starts channelNum at 1, the low end of its documented range. Because the element is
     * optional, a parsed document that lacks channel-num keeps this 1 instead of 0.
     */
    public HsDevBindReqContent() {
        channelNum = 1;
    }

    /**
     * Unlike the no-argument constructor, this one takes channelNum as given with no range check,
     * so passing 0 sends channel-num 0. Flag is not a parameter and stays null.
     */
    public HsDevBindReqContent(String deviceId, String deviceName, String dynamicPassword, int channelNum, String model, String transparentBaseData, Integer isHsDevice) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
        this.dynamicPassword = dynamicPassword;
        this.channelNum = channelNum;
        this.model = model;
        this.transparentBaseData = transparentBaseData;
        this.isHsDevice = isHsDevice;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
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

    /**
     * No validation is done: values outside 1 to 65534 are stored and sent unchanged.
     */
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
