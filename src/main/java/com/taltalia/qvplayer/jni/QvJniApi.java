/*
 * Declares the native calls of the "qvplayer" library: device state queries by id, LAN search
 * start, stop, read and clear, and remote media search. Every method is static and native; the
 * library loads when the class is first initialized.
 */
package com.taltalia.qvplayer.jni;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;

import java.util.List;

/**
 * Native boundary of the player library: device state queries, LAN search, remote media search.
 */
public class QvJniApi {
    static {
        // Loads the native library once, on first use of the class; without it every call here
        // fails.
        System.loadLibrary("qvplayer");
    }

    public static native void ResetNetPortServer();

    public static native void setLogShown(boolean shown);

    public static native void setAesKey(byte[] key);

    public static native void addDevStateQuery(String umid);

    public static native void addDevStateQuery(String[] umids);

    public static native void clearDevStateQuery();

    public static native int devStateQuery(String umid);

    public static native int getDevState(String umid);

    public static native List<QvDevice> getLanSearchDevices();

    public static native List<QvLanSearchInfo> getLanSearchInfo();

    public static native void lanSearchStart();

    public static native void lanSearchStop();

    public static native QvLanSearchInfo[] lanSearchGet();

    public static native void lanSearchClear();

    /**
     * Fills the given result object and returns an int from the native side.
     */
    public static native int searchRemoteMedia(String url, QvSearchParam param, int maxCount, String dataEncodeKey, QvSearchMedia result);

    public static native void stopPlayRecord(int handle);
}
