/*
 * Maps an XML envelope, read and written with Simple XML, that lists devices, the friends each
 * device is shared with, and the sub-devices each friend can reach. Parsing runs from envelope to
 * content to devices, then each device's friends, then each friend's share-subs items. Every
 * element is optional, and unknown elements are skipped because strict is false. The classes share
 * no state and need no call order; the only logic is in getters that turn null into an empty
 * string or an empty list.
 */
package com.taltalia.qvweb.userauth.bean.response;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * The header comes from UserAuthComResp; this class adds only the optional content element, which
 * stays null when the XML carries none.
 */
@Root(name = "envelope", strict = false)
public class AllDeviceShareToResp extends UserAuthComResp {
    @Element(name = "content", required = false)
    private Content content;

    public Content getContent() {
        return content;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    /**
     * Left empty so Simple XML can create the object before it fills the annotated fields from the
     * XML.
     */
    public AllDeviceShareToResp() {

    }

    /**
     * header is the field inherited from UserAuthComResp; both arguments are stored as given, null
     * included.
     */
    public AllDeviceShareToResp(RespHeader header, Content content) {
        this.header = header;
        this.content = content;
    }

    /**
     * One share-subs item; every field is optional, so a field stays null when its element is
     * absent.
     */
    @Root(name = "item", strict = false)
    public  static class ShareSubDev {
        /**
         * Integer rather than int, so a missing channel element reads as null, not 0, and
         * getChannel hands that null back unchanged.
         */
        @Element(name = "channel", required = false)
        private Integer channel;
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

        public  Integer getChannel() {
            return channel;
        }

        public  void setChannel(Integer channel) {
            this.channel = channel;
        }

        /**
         * Replaces null with an empty string and writes it back into the field, so after the first
         * call a later serialization emits an empty subcode element instead of omitting it; the
         * other four string getters of this class behave the same way.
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

    /**
     * One account a device is shared with, plus its access settings and an optional share-subs
     * list; the getters return stored values unchanged, except getShareSubDevs.
     */
    @Root(name = "friend", strict = false)
    public  static class Friend {
        @Element(name = "account", required = false)
        private String account;
        @Element(name = "account-id", required = false)
        private String accountId;
        @Element(name = "memo-name", required = false)
        private String memoName;
        @Element(name = "powers", required = false)
        private String powers;
        @Element(name = "weekdays", required = false)
        private String weekdays;
        @Element(name = "periods", required = false)
        private String periods;
        /**
         * Primitive int, so an absent share-state element leaves 0, which cannot be told apart
         * from an explicit 0.
         */
        @Element(name = "share-state", required = false)
        private int shareState;
        @Element(name = "share-mode", required = false)
        private String shareMode;
        /**
         * Starts as an empty list, so a missing share-subs element or the seven-argument
         * constructor leaves it empty rather than null.
         */
        @ElementList(name = "share-subs", required = false)
        private List<ShareSubDev> shareSubDevs = new ArrayList<>();

        public Friend() {
        }

        /**
         * Leaves shareMode null and shareSubDevs at its empty initial list.
         */
        public Friend(String account, String accountId, String memoName, String powers, String weekdays, String periods, int shareState) {
            this.account = account;
            this.accountId = accountId;
            this.memoName = memoName;
            this.powers = powers;
            this.weekdays = weekdays;
            this.periods = periods;
            this.shareState = shareState;
        }

        /**
         * Stores the given list reference itself, so later changes to the caller's list show here;
         * a null list is allowed and is replaced on the first getShareSubDevs call.
         */
        public Friend(String account, String accountId, String memoName, String powers, String weekdays, String periods, int shareState, String shareMode, List<ShareSubDev> shareSubDevs) {
            this.account = account;
            this.accountId = accountId;
            this.memoName = memoName;
            this.powers = powers;
            this.weekdays = weekdays;
            this.periods = periods;
            this.shareState = shareState;
            this.shareMode = shareMode;
            this.shareSubDevs = shareSubDevs;
        }


        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getAccountId() {
            return accountId;
        }

        public void setAccountId(String accountId) {
            this.accountId = accountId;
        }

        public String getMemoName() {
            return memoName;
        }

        public void setMemoName(String memoName) {
            this.memoName = memoName;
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

        public int getShareState() {
            return shareState;
        }

        public void setShareState(int shareState) {
            this.shareState = shareState;
        }

        public String getShareMode() {
            return shareMode;
        }

        public void setShareMode(String shareMode) {
            this.shareMode = shareMode;
        }

        /**
         * Guards against a null set through the setter or the nine-argument constructor, and
         * stores the new empty list so that items a caller adds to it are kept.
         */
        public List<ShareSubDev> getShareSubDevs() {
            if (shareSubDevs==null){
                shareSubDevs = new ArrayList<>();
            }
            return shareSubDevs;
        }

        public void setShareSubDevs(List<ShareSubDev> shareSubDevs) {
            this.shareSubDevs = shareSubDevs;
        }
    }

    /**
     * A device entry: its id, an Integer flag that reads as null when absent, and the friends it
     * is shared with, wrapped in a friends element.
     */
    @Root(name = "device", strict = false)
    public  static class Device {
        @Element(name = "device-id", required = false)
        private String deviceId;
        @Element(name = "is-hs-device", required = false)
        private Integer isHsDevice;
        @ElementList(name  = "friends", required = false)
        private List<Friend> friends = new ArrayList<>();

        public Device() {
        }

        public Device(String deviceId, Integer isHsDevice, List<Friend> friends) {
            this.deviceId = deviceId;
            this.isHsDevice = isHsDevice;
            this.friends = friends;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        public Integer getIsHsDevice() {
            return isHsDevice;
        }

        public void setIsHsDevice(Integer isHsDevice) {
            this.isHsDevice = isHsDevice;
        }

        /**
         * Unlike Friend.getShareSubDevs, this returns null unchanged if null was set through the
         * constructor or the setter; no empty list is substituted.
         */
        public List<Friend> getFriends() {
            return friends;
        }

        public void setFriends(List<Friend> friends) {
            this.friends = friends;
        }
    }

    /**
     * Root of the payload. The devices list starts empty, so XML without a devices element yields
     * an empty list, while the list-taking constructor stores whatever reference it gets, null
     * included.
     */
    @Root(name = "content", strict = false)
    public  static class Content {
        @ElementList(name = "devices", required = false)
        private List<Device> devices = new ArrayList<>();

        public Content() {
        }

        public Content(List<Device> devices) {
            this.devices = devices;
        }

        public List<Device> getDevices() {
            return devices;
        }

        public void setDevices(List<Device> devices) {
            this.devices = devices;
        }
    }
}
