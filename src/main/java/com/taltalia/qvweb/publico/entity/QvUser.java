/*
 * Holds one cloud account's data in plain mutable fields. Its getters and setters store and return
 * values unchanged and check nothing. UserAuthRequestHelper reads account, pwd, type and authCode
 * to build the login request, and those plus email, mobile and nick to build the register request.
 * Neither constructor sets token, expire or the sharing fields; they stay null, or 0 for the int
 * ones, until a setter fills them.
 */
package com.taltalia.qvweb.publico.entity;

import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;

import java.util.List;

/**
 * A cloud account: the logged-in user, a friend or a user a device is shared with.
 */
public class QvUser {
    private String id;
    /**
     * Sent as the "account" element of the login, register and password-reset requests.
     */
    private String account;
    /**
     * Sent unchanged as the "password" element of the login and register requests.
     */
    private String pwd;
    /**
     * Written as the "type" element of the login request; as an int it is always written, as "0"
     * when never set.
     */
    private int type;
    private String email;
    private String nick;
    private String mobile;
    /**
     * Sent as the "auth-code" element of the login and register requests, and left out of the XML
     * when null.
     */
    private String authCode;
    /**
     * Neither constructor sets it; only setToken fills it.
     */
    private String token;
    private String expire;
    private String realName;
    private String memoName;
    private String status;
    private String avatar;
    private String msg;
    private String powers;
    private String weekdays;
    private String periods;
    /**
     * Kept as a String, not a boolean, so callers compare its text.
     */
    private String isRead;
    private int ipRegionId;
    private int shareState;
    private String shareMode;
    /**
     * setShareSubDevList keeps the caller's list itself, so later changes to that list show here.
     */
    private List<QvDeviceAttachmentInfo.SubDevice> shareSubDevList;

    /**
     * Leaves every String field null and every int field 0.
     */
    public QvUser() {
    }

    /**
     * Parameters come in the order id, pwd, type, authCode, account, nick, email, mobile, which is
     * not the field order, so positional callers must follow this list.
     */
    public QvUser(String id, String pwd, int type, String authCode, String account, String nick, String email, String mobile) {
        this.id = id;
        this.pwd = pwd;
        this.type = type;
        this.account = account;
        this.email = email;
        this.nick = nick;
        this.mobile = mobile;
        this.authCode = authCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAuthCode() {
        return authCode;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getExpire() {
        return expire;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMemoName() {
        return memoName;
    }

    public void setMemoName(String memoName) {
        this.memoName = memoName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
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

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public void setIpRegionId(int ipRegionId) {
        this.ipRegionId = ipRegionId;
    }

    public int getShareState() {
        return shareState;
    }

    public void setShareState(int shareState) {
        this.shareState = shareState;
    }

    public void setShareMode(String shareMode) {
        this.shareMode = shareMode;
    }

    public void setShareSubDevList(List<QvDeviceAttachmentInfo.SubDevice> shareSubDevList) {
        this.shareSubDevList = shareSubDevList;
    }
}
