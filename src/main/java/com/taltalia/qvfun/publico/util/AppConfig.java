/*
 * Stores app settings in the "config" preference file through one shared instance: feature flags,
 * stored sizes, a server address and port, and per-user encoded entries. Each setter writes one
 * key and its getter reads that key back. Getters differ on a key that was never written: some
 * pass their own default and others rely on the base class. The server address goes through the
 * base class's encrypted string methods, and per-user entries encode both key and value with
 * CipherUtils.
 */
package com.taltalia.qvfun.publico.util;

import android.text.TextUtils;

import com.taltalia.e.util.BasePreferences;
import com.taltalia.e.util.CipherUtils;
import com.taltalia.qvfun.publico.config.PreviewConfig;

public class AppConfig extends BasePreferences {

    /**
     * The holder class is loaded, and INSTANCE built, on the first getInstance call, so the
     * instance is created lazily and only once.
     */
    private static class ConfigHolder {
        private static final AppConfig INSTANCE = new AppConfig();
    }

    private AppConfig() {}

    public static AppConfig getInstance() {
        return ConfigHolder.INSTANCE;
    }

    public void setAis(boolean showAm) { putBoolean("AIS", showAm); }

    public boolean isAis() { return getBoolean("AIS"); }

    public void setVibration(boolean vibration) { putBoolean("vibration", vibration); }

    /**
     * Defaults to false when never written, while isNotificationSound defaults to true.
     */
    public boolean isVibration() {
        return getPreferences().getBoolean("vibration", false);
    }

    public void setNotificationSound(boolean isOn) { putBoolean("notificationSound", isOn); }

    public boolean isNotificationSound() {
        return getPreferences().getBoolean("notificationSound", true);
    }

    public void setMobileNetworkTip(boolean showTip) { putBoolean("mobile_network_tip", showTip); }

    public boolean isMobileNetworkTip() {
        return getBooleanOrDefault("mobile_network_tip", true);
    }

    public void setAppScreenRotation(boolean enable) { putBoolean("app_screen_rotation", enable); }

    public boolean isAppScreenRotation() {
        return getBooleanOrDefault("app_screen_rotation", true);
    }

    public int getApm() {
        int mode = getInt("APM");
        // A stored -1 counts as no mode saved. The switch on the constant 1 then always takes case
        // 1, so the method returns 1. Any other stored value is returned unchanged, and case 0 is
        // never reached.
        if (mode == -1) {
            // no stored mode: fall back to the built-in default
            switch (1) {
                case 0:
                    mode = 0;
                    break;
                case 1:
                    mode = 1;
                    break;
                default:
                    break;
            }
        }
        return mode;
    }

    public void setAisSh(int sh) { putInt("AISSH", sh); }

    public int getAisSh() { return getInt("AISSH"); }

    public void setAisSw(int sw) { putInt("AISSW", sw); }

    public int getAisSw() { return getInt("AISSW"); }

    /**
     * Returns 1 when "ascm" has never been stored.
     */
    public int getAscm() { return getPreferences().getInt("ascm", 1); }

    public void setApi(String prefixIp) {
        putEncryptedString("API", prefixIp);
    }

    public String getApi() {
        return getDecryptedString("API");
    }

    public void setApp(int port) { putInt("APP", port); }

    public int getApp() { return getInt("APP"); }

    public void setAdm(boolean isDefog) { putBoolean("adm", isDefog); }

    public boolean isAdm() {
        // When "adm" has never been written, the preview build flag decides the result.
        return getPreferences().getBoolean("adm", PreviewConfig.previewFlag);
    }

    public void setAam(int aam) { putInt("aam", aam); }

    public void putSi(String uid, String userPwd) {
        // The key is "si_" plus the user id, passed through the same encoder as the value; getSi
        // and removeSi must build it the same way or the lookup misses.
        uid = CipherUtils.encode("si_" + uid);
        userPwd = CipherUtils.encode(userPwd);
        putString(uid, userPwd);
    }

    public String getSi(String uid) {
        uid = CipherUtils.encode("si_" + uid);
        String userPwd = getString(uid);
        userPwd = CipherUtils.decode(userPwd);
        return userPwd;
    }

    public void removeSi(String key) {
        // A key is removed only when a non-empty value can be read back for that user, so an entry
        // that decodes to empty text stays in place.
        if (!TextUtils.isEmpty(getSi(key))) {
            key = CipherUtils.encode("si_" + key);
            removeKey(key);
        }
    }

    public void setAisp(boolean showAm) { putBoolean("aisp", showAm); }

    public boolean isAisp() { return getPreferences().getBoolean("aisp", true); }

    public void setAdcv(int evNum) { putInt("adcv", evNum); }

    public int getAdcv() { return getInt("adcv"); }

    public void setAdcpu(String pwd) { putString("adcpu", pwd); }

    public String getAdcpu() { return getString("adcpu"); }

    public boolean isAif() { return getBoolean("AIF"); }

    public void setAif(boolean face) { putBoolean("AIF", face); }

    public boolean isApnd() { return getBoolean("APND"); }

    public void setApnd(boolean push) { putBoolean("APND", push); }

    public void setAap(boolean isChecked) { putBoolean("AAP_2", isChecked); }

    public boolean isAap() { return getBoolean("AAP_2"); }

    @Override
    protected String getPreferenceName() {
        return "config";
    }

    /**
     * Always 0, and independent of anything stored, including "APM".
     */
    public int getDefaultMode() {
        return 0;
    }
}
