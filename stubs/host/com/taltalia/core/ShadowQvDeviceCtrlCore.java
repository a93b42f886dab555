// Stand-in for the native player library libqvplayer (QvDeviceCtrlCore's natives): a login session with the stand-in device, which serves its CGI over HTTP on its port.
package com.taltalia.core;

import com.taltalia.standin.Hosts;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.atomic.AtomicLong;

@Implements(QvDeviceCtrlCore.class)
public class ShadowQvDeviceCtrlCore {
    private static final AtomicLong NEXT = new AtomicLong(1);

    @Implementation
    protected static long login(String url, String dataEncodeKey) {
        return Hosts.reachable(url) ? NEXT.getAndIncrement() : -1;
    }

    @Implementation
    protected static int cgiPort(long session, boolean https) {
        return https ? 0 : Hosts.devicePort();
    }
}
