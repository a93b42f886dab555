/*
 * Holds the XML content element for sharing a device, identified by duid, with user to-uuid, plus
 * flags for how the receiver handles it. Simple XML maps each annotated field. strict = false lets
 * unknown child elements through on reading, and because every element is optional, null Integer
 * flags are simply omitted when writing.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class AllDeviceShareToContent {
    /**
     * 主共享过来的设备，是否允许用户管理
     * <p>
     * 可选参数，当'is-hs-device'设置为0时有效
     */
    @Element(name = "is-hs-device-accept", required = false)
    private Integer isHsDeviceAccept;

    /**
     * 通道分享的共享过来的设备，是否允许用户管理
     * <p>
     * 可选参数，'is-hs-device'设置为0时有效；且'be-shared'没有被共享过时有效
     */
    @Element(name = "accept-sub-share", required = false)
    private Integer acceptSubShare;

    /**
     * 设备id
     */
    @Element(name = "duid", required = false)
    private String duid;

    /**
     * 要共享给该用户的用户uuid
     */
    @Element(name = "to-uuid", required = false)
    private String toUuid;

    /**
     * 共享设备是否主共享设备
     * 0：普通设备
     * 1：主共享设备
     */
    @Element(name = "is-hs-device", required = false)
    private Integer isHsDevice;

    public AllDeviceShareToContent() {
    }

    public AllDeviceShareToContent(Integer isHsDeviceAccept, Integer acceptSubShare, String duid, String toUuid, Integer isHsDevice) {
        this.isHsDeviceAccept = isHsDeviceAccept;
        this.acceptSubShare = acceptSubShare;
        this.duid = duid;
        this.toUuid = toUuid;
        this.isHsDevice = isHsDevice;
    }

    public Integer getIsHsDeviceAccept() {
        return isHsDeviceAccept;
    }

    public void setIsHsDeviceAccept(Integer isHsDeviceAccept) {
        this.isHsDeviceAccept = isHsDeviceAccept;
    }

    public Integer getAcceptSubShare() {
        return acceptSubShare;
    }

    public void setAcceptSubShare(Integer acceptSubShare) {
        this.acceptSubShare = acceptSubShare;
    }

    /**
     * Replaces a null duid with an empty string and stores it. After this call the field is no
     * longer null, so Simple XML, which reads the fields directly, writes an empty duid element
     * instead of omitting it.
     */
    public String getDuid() {
        if (duid == null)
            duid = "";
        return duid;
    }

    public void setDuid(String duid) {
        this.duid = duid;
    }

    /**
     * Uses the same lazy defaulting as getDuid: calling it on an unset object turns toUuid from
     * null into "", which changes the serialized output from no to-uuid element to an empty one.
     */
    public String getToUuid() {
        if (toUuid == null)
            toUuid = "";
        return toUuid;
    }

    public void setToUuid(String toUuid) {
        this.toUuid = toUuid;
    }

    public Integer getIsHsDevice() {
        return isHsDevice;
    }

    public void setIsHsDevice(Integer isHsDevice) {
        this.isHsDevice = isHsDevice;
    }
}
