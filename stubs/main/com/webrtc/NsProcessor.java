// Stand-in for the native WebRTC noise suppressor: hands the audio back unchanged.
package com.webrtc;

public class NsProcessor {
    public void init() {
    }

    public byte[] process(byte[] data) {
        return data;
    }

    public void release() {
    }
}
