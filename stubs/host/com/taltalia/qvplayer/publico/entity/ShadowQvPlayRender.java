// Stand-in for the native player library libqvplayer (QvPlayRender's natives): live play, playback of the stand-in device's recordings and of local files.
package com.taltalia.qvplayer.publico.entity;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.qvplayer.jni.ShadowQvJniFunc;
import com.taltalia.standin.Hosts;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;

@Implements(QvPlayRender.class)
public class ShadowQvPlayRender {

    @Implementation
    protected long startPlayVideo(String url, String password, QvPlayerCore listener) {
        return Hosts.reachable(url) ? ShadowQvJniFunc.open(listener, System.currentTimeMillis()) : -1;
    }

    @Implementation
    protected long playRemoteRecord(int renderType, QvSearchMedia media, String userCode, QvPlayerCore listener) {
        return playRemoteRecordEx(renderType, media, userCode, null, listener);
    }

    /**
     * Plays from the first recording that ends after startTime (from the first one without).
     */
    @Implementation
    protected long playRemoteRecordEx(int renderType, QvSearchMedia media, String userCode, QvDateTime startTime, QvPlayerCore listener) {
        long start = startTime == null ? Long.MIN_VALUE : startTime.parseTime();
        for (QvMediaFile file : media.getFileList()) {
            if (file.getEndTime().parseTime() > start) {
                if (!Hosts.reachable(file.getUrl())) return -1;
                return ShadowQvJniFunc.open(listener, Math.max(start, file.getStartTime().parseTime()));
            }
        }
        return -1;
    }

    @Implementation
    protected long playLocalFileRecord(int renderType, String path) {
        return new File(path).isFile() ? ShadowQvJniFunc.open(null, getLocalFileStartTime(path)) : -1;
    }

    @Implementation
    protected long getLocalFileStartTime(String path) {
        long[] recorded = ShadowQvJniFunc.RECORDED.get(path);
        return recorded != null ? recorded[0] : new File(path).lastModified();
    }

    /**
     * In seconds.
     */
    @Implementation
    protected int getLocalFileTotalTime(String path) {
        long[] recorded = ShadowQvJniFunc.RECORDED.get(path);
        return recorded != null ? (int) (recorded[1] / 1000) : 0;
    }
}
