// Stand-in for the native player library libqvplayer (QvDeviceCgiCtrlCore's natives): a CGI control session with the stand-in device, which gets its reboots and LED switches.
package com.taltalia.core;

import com.taltalia.standin.DeviceServer;
import com.taltalia.standin.Hosts;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.atomic.AtomicLong;

@Implements(QvDeviceCgiCtrlCore.class)
public class ShadowQvDeviceCgiCtrlCore {
    private static final AtomicLong NEXT = new AtomicLong(1);

    @Implementation
    protected static long create(String ip, int port, boolean https, String user, String password, int channel) {
        return Hosts.reachable(ip, port) ? NEXT.getAndIncrement() : -1;
    }

    @Implementation
    protected static int reboot(long handle) {
        return DeviceServer.control("system.reboot", "<reboot>true</reboot>");
    }

    @Implementation
    protected static int setLed(long handle, boolean on) {
        return DeviceServer.control("led.state", "<enabled>" + on + "</enabled>");
    }

    @Implementation
    protected static int channelNum(long handle) {
        return Hosts.channels();
    }
}
