package com.taltalia.core;

import android.text.TextUtils;

import com.taltalia.publico.entity.QvDevice;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * A control session with a device over its stream port: log in, ask it about its HTTPS CGI,
 * log out. The session itself lives in the native player library.
 */
public class QvDeviceCtrlCore {
    private final QvDevice device;
    private long session;

    public QvDeviceCtrlCore(QvDevice device) {
        this.device = device;
    }

    /**
     * Makes a password safe inside a quii:// URL; null gives "".
     */
    public static String getCorrectPassword(String password) {
        if (TextUtils.isEmpty(password)) return "";
        try {
            return URLEncoder.encode(password, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return password;
        }
    }

    /**
     * Logs in; 0 on success, else the native error code.
     */
    public int openDevice() {
        String password = device.getPassword();
        String url = "quii://" + device.getUsername() + (TextUtils.isEmpty(password) ? "" : ":")
                + getCorrectPassword(password) + "@" + device.getIp() + ":" + device.getPort()
                + "/" + (device.isHsDevice() ? "&ap=1" : "&ap=3");
        long handle = login(url, device.getDataEncodeKey());
        if (handle <= 0) return handle == 0 ? -1 : (int) handle;
        session = handle;
        return 0;
    }

    public boolean isLoginDevice() {
        return session > 0;
    }

    public void closeDevice() {
        if (session > 0) logout(session);
        session = 0;
    }

    /**
     * Whether the device serves its CGI over HTTPS: 1 yes, 0 no, negative on error.
     */
    public int queryHttpsEnable() {
        return httpsEnable(session);
    }

    /**
     * Like queryHttpsEnable; for a LAN device it also takes the HTTP and HTTPS ports it reports.
     */
    public int queryIsUseHttps(boolean localMode) {
        int ret = queryHttpsEnable();
        if (ret >= 0 && localMode) {
            int httpPort = cgiPort(session, false);
            int httpsPort = cgiPort(session, true);
            if (httpPort > 0) device.setHttpPort(httpPort);
            if (httpsPort > 0) device.setHttpsPort(httpsPort);
        }
        return ret;
    }

    private static native long login(String url, String dataEncodeKey);

    private static native void logout(long session);

    private static native int httpsEnable(long session);

    private static native int cgiPort(long session, boolean https);
}
