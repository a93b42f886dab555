/*
 * Declares the native play, snapshot, file download and password calls of the same library.
 * Downloads use the long handle that fileDownloadCreate returns for start, progress and stop.
 */
package com.taltalia.qvplayer.jni;

import com.taltalia.qvplayer.publico.entity.QvSearchMedia;

/**
 * Native boundary of the player library: play handles, snapshots, file download, password encoding.
 */
public class QvJniFunc {
    static {
        // Loads the library on first use of this class too.
        System.loadLibrary("qvplayer");
    }

    public static native void stopPlay(long handle);

    public static native int snapShot(long handle, String path);

    public static native int snapShotCompat(long handle, String path);

    /**
     * Returns the handle the other fileDownload calls take.
     */
    public static native long fileDownloadCreate(String encodeKey, String filePath, QvSearchMedia media);

    public static native int fileDownloadStart(long handle);

    public static native int fileDownloadGetProgress(long handle);

    public static native void fileDownloadStop(long handle);

    public static native String getEncryptPassword(String user, String password, String nonce);
}
