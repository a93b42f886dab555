package com.taltalia.publico.common;

import android.content.Context;

import com.taltalia.device.DeviceOperations;
import com.taltalia.device.EmptyDeviceOperations;
import com.taltalia.p2p.P2PManager;
import com.taltalia.smartlight.EmptySmartLightApi;
import com.taltalia.smartlight.SmartLightApi;

import java.util.HashSet;
import java.util.Set;

/**
 * Run-time state of the SDK: ids and session of the account, paths, audio processing switches,
 * the P2P manager, and the bridges to the other clouds' device SDKs (HS, LT) and to the IoT
 * control. This product has none of those SDKs, so no device is a compat device and the bridges
 * are the empty ones.
 */
public class SDKVariates {
    public static Context applicationContext;
    public static boolean localMode;
    public static String CID;
    public static String ACCOUNT_ID;
    public static String ALARM_CLIENT_ID;
    public static String SESSION_ID;
    public static String OEM_ID = "";
    public static int CLIENT_TYPE;
    public static int APP_ID;
    public static String ADDRESS;
    public static int AUTH_VERSION_CODE;
    public static int PUSH_TOKEN_TYPE;
    public static String thirdPartyAccountTag;
    public static String ALBUM_PATH;
    public static String VIDEO_PATH;
    public static boolean STATE_AUDIO_AECM = true;
    public static boolean STATE_AUDIO_AGC = true;
    public static boolean STATE_AUDIO_NS = true;

    private static P2PManager p2PManager;
    private static final HsCompatManager compatManager = new HsCompatManager();
    private static final DeviceOperations ltCompatManager = new EmptyDeviceOperations();
    private static final SmartLightApi iotControl = new EmptySmartLightApi();
    private static final Set<String> checkedDevUids = new HashSet<>();
    private static final Set<String> checkedIpDevUids = new HashSet<>();

    public static P2PManager getP2PManager() {
        return p2PManager;
    }

    public static void setP2PManager(P2PManager manager) {
        p2PManager = manager;
    }

    public static HsCompatManager getCompatManager() {
        return compatManager;
    }

    public static DeviceOperations getLtCompatManager() {
        return ltCompatManager;
    }

    public static SmartLightApi getIotControl() {
        return iotControl;
    }

    public static boolean isCompatDevice() {
        return isCompatHsDevice() || isCompatLtDevice();
    }

    public static boolean isCompatHsDevice() {
        return false;
    }

    public static boolean isCompatLtDevice() {
        return false;
    }

    public static void removeCheckedDevUid(String uid) {
        checkedDevUids.remove(uid);
    }

    public static void clearCheckedDevUidList() {
        checkedDevUids.clear();
    }

    public static void clearCheckedIpDevUidList() {
        checkedIpDevUids.clear();
    }
}
