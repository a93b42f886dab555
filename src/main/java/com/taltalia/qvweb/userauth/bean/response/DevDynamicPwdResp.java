/*
 * Maps a Simple XML envelope whose content element carries data for one device: its id, a dynamic
 * password and its expiry, a data encoding key, auth-code settings, access windows, share details
 * and an optional list of share-subs items. Parsing runs from envelope to content to the
 * share-subs items. Every element except device-id is optional, and unknown ones are ignored
 * because strict is false. The only logic is in ShareSubDev's null-to-empty getters and
 * Content.toString.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * Same shape as AllDeviceShareToResp: the header is inherited from UserAuthComResp, and the class
 * adds one optional content element.
 */
@Root(name = "envelope", strict = false)
public class DevDynamicPwdResp extends UserAuthComResp {
    @Element(name = "content", required = false)
    private Content content;

    /**
     * Left empty so Simple XML can create the envelope before it fills the fields.
     */
    public DevDynamicPwdResp() {

    }

    /**
     * Stores header into the field inherited from UserAuthComResp and stores content as given.
     */
    public DevDynamicPwdResp(RespHeader header, Content content) {
        this.header = header;
        this.content = content;
    }

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }
    /**
     * A share-subs item with the same fields as AllDeviceShareToResp.ShareSubDev except channel.
     * It has no toString override, so inside Content.toString each item prints in Object's default
     * class-name-and-hash form.
     */
    @Root(name = "item", strict = false)
    public  static class ShareSubDev {
        @Element(name = "subcode", required = false)
        private String subcode;
        @Element(name = "dynamic-password", required = false)
        private String dynamicPassword;
        @Element(name = "powers", required = false)
        private String powers;
        @Element(name = "weekdays", required = false)
        private String weekdays;
        @Element(name = "periods", required = false)
        private String periods;

        /**
         * Writes the empty string back into the field, so once an item has been read through this
         * getter, serializing it emits an empty subcode element instead of omitting it; the other
         * four getters behave alike.
         */
        public  String getSubcode() {
            if (subcode==null){
                subcode = "";
            }
            return subcode;
        }

        public  void setSubcode(String subcode) {
            this.subcode = subcode;
        }

        public  String getDynamicPassword() {
            if (dynamicPassword==null){
                dynamicPassword = "";
            }
            return dynamicPassword;
        }

        public  void setDynamicPassword(String dynamicPassword) {
            this.dynamicPassword = dynamicPassword;
        }

        public  String getPowers() {
            if (powers==null){
                powers = "";
            }
            return powers;
        }

        public  void setPowers(String powers) {
            this.powers = powers;
        }

        public String getWeekdays() {
            if (weekdays==null){
                weekdays = "";
            }
            return weekdays;
        }

        public void setWeekdays(String weekdays) {
            this.weekdays = weekdays;
        }

        public String getPeriods() {
            if (periods==null){
                periods = "";
            }
            return periods;
        }

        public void setPeriods(String periods) {
            this.periods = periods;
        }
    }
    @Root(name = "content", strict = false)
    public  static class Content {
        /**
         * The only element here without required=false, so Simple XML fails to read a content
         * element that lacks device-id.
         */
        @Element(name = "device-id")
        private String deviceid;
        //动态密码
        @Element(name = "dynamic-password", required = false)
        private String dynamicPwd;
        //口令过期时间
        @Element(name = "password-expired", required = false)
        private String pwdExpired;
        //数据加密密钥
        @Element(name = "data-encode-key", required = false)
        private String dataEncodeKey;
        @Element(name = "transparent-basedata", required = false)
        private String transparentBasedata;
        //是否使用默认授权码
        @Element(name = "is-default-out-authcode", required = false)
        private int isDefaultOutAuthcode;
        //默认授权码
        @Element(name = "default-out-auth-code", required = false)
        private String defaultOutAuthCode;
        @Element(name = "powers", required = false)
        private String powers;
        @Element(name = "weekdays", required = false)
        private String weekdays;
        @Element(name = "periods", required = false)
        private String periods;
        /**
         * The Java name differs from the element: this field holds out-auth-code, while
         * defaultOutAuthCode holds default-out-auth-code.
         */
        @Element(name = "out-auth-code", required = false)
        private String authCode;
        /**
         * Integer fields read as null when their elements are absent, unlike the int
         * isDefaultOutAuthcode, which reads as 0.
         */
        @Element(name = "is-hs-device", required = false)
        private Integer isHsDevice;
        @Element(name = "channel-num", required = false)
        private Integer channelNum;
        @Element(name = "from-share", required = false)
        private Integer fromShare;
        @Element(name = "share-mode", required = false)
        private String shareMode;
        /**
         * Starts empty, so an absent share-subs element leaves an empty list rather than null.
         */
        @ElementList(name  = "share-subs", required = false)
        private List<ShareSubDev> shareSubDevs = new ArrayList<>();
        /**
         * Leaves every field at its default until Simple XML or the setters fill it.
         */
        public Content() {
        }

        /**
         * Covers the fields up to channelNum; fromShare and shareMode stay null, and shareSubDevs
         * keeps its empty initial list.
         */
        public Content(String deviceid, String dynamicPwd, String pwdExpired, String dataEncodeKey, String transparentBasedata, int isDefaultOutAuthcode, String defaultOutAuthCode, String powers, String weekdays, String periods, String authCode, Integer isHsDevice, Integer channelNum) {
            this.deviceid = deviceid;
            this.dynamicPwd = dynamicPwd;
            this.pwdExpired = pwdExpired;
            this.dataEncodeKey = dataEncodeKey;
            this.transparentBasedata = transparentBasedata;
            this.isDefaultOutAuthcode = isDefaultOutAuthcode;
            this.defaultOutAuthCode = defaultOutAuthCode;
            this.powers = powers;
            this.weekdays = weekdays;
            this.periods = periods;
            this.authCode = authCode;
            this.isHsDevice = isHsDevice;
            this.channelNum = channelNum;
        }

        /**
         * Sets every field; the list is stored by reference, so later changes to the caller's list
         * show up here as well.
         */
        public Content(String deviceid, String dynamicPwd, String pwdExpired, String dataEncodeKey, String transparentBasedata, int isDefaultOutAuthcode, String defaultOutAuthCode, String powers, String weekdays, String periods, String authCode, Integer isHsDevice, Integer channelNum, Integer fromShare, String shareMode, List<ShareSubDev> shareSubDevs) {
            this.deviceid = deviceid;
            this.dynamicPwd = dynamicPwd;
            this.pwdExpired = pwdExpired;
            this.dataEncodeKey = dataEncodeKey;
            this.transparentBasedata = transparentBasedata;
            this.isDefaultOutAuthcode = isDefaultOutAuthcode;
            this.defaultOutAuthCode = defaultOutAuthCode;
            this.powers = powers;
            this.weekdays = weekdays;
            this.periods = periods;
            this.authCode = authCode;
            this.isHsDevice = isHsDevice;
            this.channelNum = channelNum;
            this.fromShare = fromShare;
            this.shareMode = shareMode;
            this.shareSubDevs = shareSubDevs;
        }

        /**
         * Builds the text from the fields directly, so absent values print as null. String fields
         * are quoted except shareMode. The list prints through List.toString, which gives null for
         * a null list and the default Object form for each item.
         */
        @Override
        public String toString() {
            return "Content{" +
                    "deviceid='" + deviceid + '\'' +
                    ", dynamicPwd='" + dynamicPwd + '\'' +
                    ", pwdExpired='" + pwdExpired + '\'' +
                    ", dataEncodeKey='" + dataEncodeKey + '\'' +
                    ", transparentBasedata='" + transparentBasedata + '\'' +
                    ", isDefaultOutAuthcode=" + isDefaultOutAuthcode +
                    ", defaultOutAuthCode='" + defaultOutAuthCode + '\'' +
                    ", powers='" + powers + '\'' +
                    ", weekdays='" + weekdays + '\'' +
                    ", periods='" + periods + '\'' +
                    ", authCode='" + authCode + '\'' +
                    ", isHsDevice=" + isHsDevice +
                    ", channelNum=" + channelNum +
                    ", fromShare=" + fromShare +
                    ", shareMode=" + shareMode +
                    ", shareSubDevs=" + shareSubDevs +
                    '}';
        }

        public String getDeviceid() {
            return deviceid;
        }

        public void setDeviceid(String deviceid) {
            this.deviceid = deviceid;
        }

        /**
         * Returns the field as stored; unlike the ShareSubDev getters, the Content getters never
         * replace null with an empty string.
         */
        public String getDynamicPwd() {
            return dynamicPwd;
        }

        public void setDynamicPwd(String dynamicPwd) {
            this.dynamicPwd = dynamicPwd;
        }

        public String getPwdExpired() {
            return pwdExpired;
        }

        public void setPwdExpired(String pwdExpired) {
            this.pwdExpired = pwdExpired;
        }

        public String getDataEncodeKey() {
            return dataEncodeKey;
        }

        public void setDataEncodeKey(String dataEncodeKey) {
            this.dataEncodeKey = dataEncodeKey;
        }

        public String getTransparentBasedata() {
            return transparentBasedata;
        }

        public void setTransparentBasedata(String transparentBasedata) {
            this.transparentBasedata = transparentBasedata;
        }

        /**
         * Returns 0 both when the element held 0 and when it was absent, because the field is a
         * primitive int.
         */
        public int getIsDefaultOutAuthcode() {
            return isDefaultOutAuthcode;
        }

        public void setIsDefaultOutAuthcode(int isDefaultOutAuthcode) {
            this.isDefaultOutAuthcode = isDefaultOutAuthcode;
        }

        public String getDefaultOutAuthCode() {
            return defaultOutAuthCode;
        }

        public void setDefaultOutAuthCode(String defaultOutAuthCode) {
            this.defaultOutAuthCode = defaultOutAuthCode;
        }

        public String getPowers() {
            return powers;
        }

        public void setPowers(String powers) {
            this.powers = powers;
        }

        public String getWeekdays() {
            return weekdays;
        }

        public void setWeekdays(String weekdays) {
            this.weekdays = weekdays;
        }

        public String getPeriods() {
            return periods;
        }

        public void setPeriods(String periods) {
            this.periods = periods;
        }

        public String getAuthCode() {
            return authCode;
        }

        public void setAuthCode(String authCode) {
            this.authCode = authCode;
        }

        public Integer getIsHsDevice() {
            return isHsDevice;
        }

        public void setIsHsDevice(Integer isHsDevice) {
            this.isHsDevice = isHsDevice;
        }

        public Integer getChannelNum() {
            return channelNum;
        }

        public void setChannelNum(Integer channelNum) {
            this.channelNum = channelNum;
        }

        public Integer getFromShare() {
            return fromShare;
        }

        public void setFromShare(Integer fromShare) {
            this.fromShare = fromShare;
        }

        public String getShareMode() {
            return shareMode;
        }

        public void setShareMode(String shareMode) {
            this.shareMode = shareMode;
        }

        /**
         * Has no null guard: a null passed to the setter or to the sixteen-argument constructor
         * comes back as null here and prints as null in toString.
         */
        public List<ShareSubDev> getShareSubDevs() {
            return shareSubDevs;
        }

        public void setShareSubDevs(List<ShareSubDev> shareSubDevs) {
            this.shareSubDevs = shareSubDevs;
        }
    }
}
