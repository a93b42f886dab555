// Stand-in for the native player library libqvplayer (GLFrameRenderer's natives): live play of the stand-in device and the compat play handles.
package com.taltalia.qvplayer.view;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.qvplayer.jni.ShadowQvJniFunc;
import com.taltalia.standin.Hosts;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GLFrameRenderer.class)
public class ShadowGLFrameRenderer {

    @Implementation
    protected long startPlay(String url, String password, QvPlayerCore listener) {
        return Hosts.reachable(url) ? ShadowQvJniFunc.open(listener, System.currentTimeMillis()) : -1;
    }

    @Implementation
    protected long playVideoCompat(String userCode) {
        return ShadowQvJniFunc.open(null, System.currentTimeMillis());
    }

    @Implementation
    protected int stopPlayCompat(long handle) {
        return ShadowQvJniFunc.close(handle) ? 0 : -1;
    }
}
