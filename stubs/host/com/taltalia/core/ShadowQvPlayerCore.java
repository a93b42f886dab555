// Stand-in for the native player library libqvplayer (QvPlayerCore's natives): pause, seek and time of a play handle, recording to a file, PTZ (handed on to the stand-in device) and unlock on an open stream.
package com.taltalia.core;

import com.taltalia.qvplayer.jni.ShadowQvJniFunc;
import com.taltalia.standin.DeviceServer;
import com.taltalia.standin.Hosts;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(QvPlayerCore.class)
public class ShadowQvPlayerCore {

    @Implementation
    protected int pausePlay(long handle, boolean pause) {
        ShadowQvJniFunc.Play play = ShadowQvJniFunc.play(handle);
        if (play == null) return -1;
        play.pause(pause);
        return 0;
    }

    @Implementation
    protected int seek(long handle, long timeMillis) {
        ShadowQvJniFunc.Play play = ShadowQvJniFunc.play(handle);
        if (play == null) return -1;
        play.seek(timeMillis);
        return 0;
    }

    @Implementation
    protected long getPlayTime(long handle) {
        ShadowQvJniFunc.Play play = ShadowQvJniFunc.play(handle);
        return play == null ? 0 : play.time();
    }

    @Implementation
    protected int startRecord(long handle, String path) {
        ShadowQvJniFunc.Play play = ShadowQvJniFunc.play(handle);
        if (play == null) return -1;
        play.recordPath = path;
        play.recordStart = play.time();
        return 0;
    }

    /**
     * Writes the recording's file.
     */
    @Implementation
    protected int stopRecord(long handle) {
        ShadowQvJniFunc.Play play = ShadowQvJniFunc.play(handle);
        if (play == null || play.recordPath == null) return -1;
        String path = play.recordPath;
        play.recordPath = null;
        // Writes ShadowQvJniFunc's fixed MP4 bytes rather than frames from the stream. It then
        // keeps the start time and duration in RECORDED under the path.
        if (!Hosts.write(path, ShadowQvJniFunc.mp4())) return -1;
        ShadowQvJniFunc.RECORDED.put(path, new long[]{play.recordStart, play.time() - play.recordStart});
        return 0;
    }

    @Implementation
    protected int ptz(long handle, int protocol, int command, int speed) {
        return ShadowQvJniFunc.play(handle) == null ? -1 : DeviceServer.control("ptz.control", "<command>" + command + "</command><speed>" + speed + "</speed>");
    }

    @Implementation
    protected int unlockDoor(long handle, int channel, int type, String key) {
        return ShadowQvJniFunc.play(handle) == null ? -1 : 0;
    }
}
