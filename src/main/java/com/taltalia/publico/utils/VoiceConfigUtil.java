/*
 * Builds the whole looping waveform in memory as one static AudioTrack. The track is kept in a
 * static field that Stop() releases.
 */
package com.taltalia.publico.utils;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.nio.charset.StandardCharsets;

/**
 * Sound-wave Wi-Fi set-up: plays "ssid\nkey" as tones, one tone per 4-bit nibble
 * (1000 Hz + 200 Hz x nibble, 60 ms each), repeated until Stop().
 */
public class VoiceConfigUtil {
    private static final int RATE = 16000;
    private static AudioTrack track;

    public static synchronized void Play(String ssid, String key) {
        // Releases any track that is still playing before building a new one.
        Stop();
        byte[] data = (ssid + "\n" + key).getBytes(StandardCharsets.UTF_8);
        // 60 ms at 16000 Hz is 960 samples per tone, so each byte takes 1920 samples. For example,
        // nibble 0xA plays at 1000 + 2000 = 3000 Hz.
        int tone = RATE * 60 / 1000;
        short[] pcm = new short[data.length * 2 * tone];
        int n = 0;
        for (byte b : data) {
            for (int nibble : new int[]{(b >> 4) & 0xF, b & 0xF}) {
                double freq = 1000 + 200 * nibble;
                for (int i = 0; i < tone; i++) {
                    // An amplitude of 16000 stays inside the range of a short.
                    pcm[n++] = (short) (Math.sin(2 * Math.PI * freq * i / RATE) * 16000);
                }
            }
        }
        // The buffer size is in bytes, two for each 16-bit sample.
        track = new AudioTrack(AudioManager.STREAM_MUSIC, RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, pcm.length * 2, AudioTrack.MODE_STATIC);
        track.write(pcm, 0, pcm.length);
        // A loop count of -1 repeats the whole buffer without end.
        track.setLoopPoints(0, pcm.length, -1);
        track.play();
    }

    public static synchronized void Stop() {
        if (track != null) {
            track.stop();
            track.release();
            track = null;
        }
    }
}
