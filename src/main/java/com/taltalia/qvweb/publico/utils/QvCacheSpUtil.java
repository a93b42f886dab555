/*
 * Stores device data in the "cache" preferences file through one eagerly built instance. The
 * device cache list is kept as encrypted JSON under a single key. Per-device entries sit under a
 * prefix plus the umid, or plus the ip and password. Values are JSON from one shared Gson.
 */
package com.taltalia.qvweb.publico.utils;

import com.google.gson.Gson;
import com.taltalia.publico.entity.QvDeviceCache;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;

import java.util.List;

/**
 * Caches of device data kept across starts: the device connection cache, the fish-eye OSD of a
 * device and the LAN address data of a device.
 */
public class QvCacheSpUtil extends QvSpUtil {
    private static final String APP_DEVICE_CACHE = "adc";
    private static final String FISH_EYE_OSD = "feo_";
    private static final String DEVICE_IP_DATA = "did_";
    private static final QvCacheSpUtil instance = new QvCacheSpUtil();
    private final Gson gson = new Gson();

    public static QvCacheSpUtil getInstance() {
        return instance;
    }

    @Override
    protected String getSharePreferencesName() {
        return "cache";
    }

    public QvDeviceCache[] getAppDeviceCache() {
        // Decrypts the stored value and parses it as an array of QvDeviceCache.
        return gson.fromJson(getEncryptValue(APP_DEVICE_CACHE), QvDeviceCache[].class);
    }

    public void setAppDeviceCache(QvDeviceCache[] caches) {
        setEncryptValue(APP_DEVICE_CACHE, gson.toJson(caches));
    }

    public void setFishEyeOsd(String umid, List<QvDeviceTimeTitleInfo> infos) {
        setValue(FISH_EYE_OSD + umid, gson.toJson(infos));
    }

    public void removeFishEyeOsd(String umid) {
        // apply writes asynchronously, so the file may still hold the entry just after return.
        getEditor().remove(FISH_EYE_OSD + umid).apply();
    }

    public void removeAppDeviceIpDataCache(String ip, String password) {
        getEditor().remove(DEVICE_IP_DATA + ip + "_" + password).apply();
    }
}
