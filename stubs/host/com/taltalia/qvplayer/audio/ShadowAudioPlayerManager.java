// Stand-in for the native player library libqvplayer (AudioPlayerManager's natives): the talk connection to the stand-in device and the voice data sent over it.
package com.taltalia.qvplayer.audio;

import com.taltalia.standin.Hosts;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

@Implements(AudioPlayerManager.class)
public class ShadowAudioPlayerManager {
    public static final Set<String> TALKS = ConcurrentHashMap.newKeySet();
    public static final AtomicLong VOICE_BYTES_SENT = new AtomicLong();

    public static void reset() {
        TALKS.clear();
        VOICE_BYTES_SENT.set(0);
    }

    @Implementation
    protected int startTalk(String url, String key) {
        if (!Hosts.reachable(url)) return -1;
        TALKS.add(url);
        return 0;
    }

    @Implementation
    protected int stopTalk(String url) {
        return TALKS.remove(url) ? 0 : -1;
    }

    /**
     * 1 while the talk connection is up, else 0.
     */
    @Implementation
    protected int getTalkState(String url) {
        return TALKS.contains(url) ? 1 : 0;
    }

    @Implementation
    protected int sendVoiceData(byte[] data) {
        if (TALKS.isEmpty()) return -1;
        VOICE_BYTES_SENT.addAndGet(data.length);
        return 0;
    }

    @Implementation
    protected int sendVoiceDataCompat(byte[] data) {
        VOICE_BYTES_SENT.addAndGet(data.length);
        return 0;
    }
}
