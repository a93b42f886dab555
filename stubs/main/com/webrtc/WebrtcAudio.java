// Stand-in for the native WebRTC audio processing (AECM/AGC/NS) library: the audio passes unchanged.
package com.webrtc;

import java.io.IOException;

public final class WebrtcAudio {
    public static void configure(boolean aecm, boolean agc, boolean ns) {
    }

    public static void init() {
    }

    public static void release() {
    }

    public static void processCapture(byte[] data) throws IOException {
    }

    public static void processRender(byte[] data) {
    }
}
