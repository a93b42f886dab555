/*
 * Typed accessors over the SharedPreferences file named "save", built on QvSpUtil, for service
 * URLs, region and group ids, push tokens, no-login credentials and the current alarm login. A
 * single lazily created instance comes from the holder class. Some values go through
 * setEncryptValue/getEncryptValue and others through plain string or int accessors, so each key
 * has to be read with the same accessor family it was written with.
 */
package com.taltalia.qvweb.publico.utils;

import android.content.SharedPreferences;

import com.taltalia.publico.utils.QvEncrypt;
import com.taltalia.qvweb.publico.entity.QvAccountInfo;

public class SpUtil extends QvSpUtil {
    /**
     * Short stored key strings; renaming any of them leaves values already saved under the old key
     * unreachable.
     */
    private static final String SERVICE_URL = "su_";
    private static final String TYPE_URL_GROUP = "tug";
    private static final String LAST_CONNECT_REGION_ID = "lcri";
    private static final String USER_GROUP_ID = "user_group_id";
    private static final String APP_PUSH_TOKEN_GT = "aptg";
    private static final String APP_PUSH_TOKEN_FCM = "aptf";
    private static final String TYPE_URL_LOCAL = "tul";
    private static final String NO_LOGIN_USER_NAME = "nlun";
    private static final String NO_LOGIN_PASSWORD = "nlp";
    private static final String CURRENT_ALARM_LOGIN_ADDRESS = "cala";
    private static final String CURRENT_ALARM_LOGIN_ACCOUNT_ID= "calai";
    private static final String CURRENT_ALARM_LOGIN_CLIENT= "calc";

    private SpUtil() {
    }

    public static SpUtil getInstance() {
        return SpUtil.SingletonHolder.instance;
    }

    @Override
    protected String getSharePreferencesName() {
        return "save";
    }

    public void setLocalUrl(String url) {
        setEncryptValue(TYPE_URL_LOCAL, url);
    }
    public String getLocalUrl() {
        return getEncryptValue(TYPE_URL_LOCAL);
    }

    public void setAddressGroupId(int id) {
        setIntValue(TYPE_URL_GROUP, id);
    }

    /**
     * Reads the int directly, with -1 as the value for a missing key.
     */
    public int getAddressGroupId() {
        return getSP().getInt(TYPE_URL_GROUP, -1);
    }

    public void setLastConnectRegionId(int id){
        setIntValue(LAST_CONNECT_REGION_ID, id);
    }

    public int getLastConnectRegionId(){
        return getIntValue(LAST_CONNECT_REGION_ID, -1);
    }

    /**
     * The key combines type and id, so type 2 and id 5 give "su_2_5" and each pair stores its own
     * URL.
     */
    public void setServiceUrl(int type, int id, String url) {
        setValue(SERVICE_URL + type + "_" + id, url);
    }

    public String getServiceUrl(int type, int id) {
        return getValue(SERVICE_URL + type + "_" + id);
    }

    /**
     * The key is USER_GROUP_ID plus the MD5 of the account, so the account name itself never
     * appears as a key. Only the group id is stored, written with apply.
     */
    public void setAccountInfo(QvAccountInfo accountInfo) {
        String key = USER_GROUP_ID + "_" + QvEncrypt.getMD5(accountInfo.getAccount());
        final SharedPreferences.Editor editor = getEditor();
        editor.putInt(key, accountInfo.getGroupId());
        editor.apply();
    }

    /**
     * -100 is the default for a missing key, and any stored id at or below -100 is treated the
     * same way and returns null; an id of 0 or -1 still yields an account.
     */
    public QvAccountInfo getAccountInfo(String account) {
        String key = USER_GROUP_ID + "_" + QvEncrypt.getMD5(account);
        int id = getSP().getInt(key, -100);
        return id <= -100 ? null : new QvAccountInfo(account, id);
    }

    public void setAppFcmPushToken(String token) {
        setEncryptValue(APP_PUSH_TOKEN_FCM, token);
    }
    public String getAppFcmPushToken() {
        return getEncryptValue(APP_PUSH_TOKEN_FCM);
    }
    public void setAppGTPushToken(String token) {
        setEncryptValue(APP_PUSH_TOKEN_GT, token);
    }
    public String getAppGTPushToken() {
        return getEncryptValue(APP_PUSH_TOKEN_GT);
    }

    public void setNoLoginUserName(String userName) {
        setEncryptValue(NO_LOGIN_USER_NAME, userName);
    }
    public String getNoLoginUserName() {
        return getEncryptValue(NO_LOGIN_USER_NAME);
    }
    public void setNoLoginPassword(String password) {
        setEncryptValue(NO_LOGIN_PASSWORD, password);
    }
    public String getNoLoginPassword() {
        return getEncryptValue(NO_LOGIN_PASSWORD);
    }

    /**
     * Clears by overwriting all three keys with empty strings rather than removing them.
     */
    public void clearCurrentAlarmLoginInfo() {
        setCurrentAlarmLoginInfo("", "", "");
    }
    /**
     * All three values go into one editor and are saved with commit, which writes synchronously,
     * unlike the apply used in setAccountInfo.
     */
    public void setCurrentAlarmLoginInfo(String address, String accountId, String userClient) {
        final SharedPreferences.Editor editor = getEditor();
        editor.putString(CURRENT_ALARM_LOGIN_ADDRESS, address);
        editor.putString(CURRENT_ALARM_LOGIN_ACCOUNT_ID, accountId);
        editor.putString(CURRENT_ALARM_LOGIN_CLIENT, userClient);
        editor.commit();
    }
    public String getCurrentAlarmLoginClient() {
        return getValue(CURRENT_ALARM_LOGIN_CLIENT);
    }
    public String getCurrentAlarmLoginAddress() {
        return getValue(CURRENT_ALARM_LOGIN_ADDRESS);
    }
    public String getCurrentAlarmLoginAccountId() {
        return getValue(CURRENT_ALARM_LOGIN_ACCOUNT_ID);
    }

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and JVM
     * class initialization makes that creation happen exactly once.
     */
    private static class SingletonHolder{
        private static final SpUtil instance = new SpUtil();
    }
}
