/*
 * Holds the Gson-written filters for a channel-list query. The Java names differ from the JSON
 * keys, so the SerializedName values, not the field names, define the wire format.
 */
package com.taltalia.qvweb.userauth.bean.json.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 查询通道列表
 */
public class GetSubDeviceListReqContent {

    /**
     * Written under the key duids; with default Gson settings a null list is left out of the
     * request.
     */
    @SerializedName("duids")
    private List<String> deviceid;

    /**
     * 是否筛选出被分享的通道：非空：1表示筛选出被分享的通道， 0：表示筛选出非被分享的通道
     */
    @SerializedName("accept-sub-share")
    private Integer acceptSubShare;

    /**
     * Device types go out under dtypes; like the other fields, a null value is omitted.
     */
    @SerializedName("dtypes")
    private List<Integer> deviceTypeList;


    public List<String> getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(List<String> deviceid) {
        this.deviceid = deviceid;
    }

    public Integer getAcceptSubShare() {
        return acceptSubShare;
    }

    public void setAcceptSubShare(Integer acceptSubShare) {
        this.acceptSubShare = acceptSubShare;
    }

    public List<Integer> getDeviceTypeList() {
        return deviceTypeList;
    }

    public void setDeviceTypeList(List<Integer> deviceTypeList) {
        this.deviceTypeList = deviceTypeList;
    }
}
