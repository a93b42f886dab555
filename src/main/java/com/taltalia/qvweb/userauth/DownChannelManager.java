package com.taltalia.qvweb.userauth;

import android.text.TextUtils;

/**
 * The channel to the account server of the current region: QvLocationManager hands it the
 * server address found by service discovery, and every cloud request goes to that address.
 */
public class DownChannelManager {
    private static final DownChannelManager instance = new DownChannelManager();
    private String requestUrl;
    private boolean init;
    private boolean connected;

    public static DownChannelManager getInstance() {
        return instance;
    }

    public synchronized void changeService(String url, int groupId) {
        requestUrl = url;
        init = true;
        connected = !TextUtils.isEmpty(url);
    }

    public synchronized void clearService() {
        requestUrl = null;
        connected = false;
    }

    public synchronized String getRequestUrl() {
        return requestUrl;
    }

    public synchronized boolean isInit() {
        return init;
    }

    public synchronized boolean isConnected() {
        return connected;
    }

    public synchronized void restart() {
        connected = !TextUtils.isEmpty(requestUrl);
    }

    public synchronized void stop() {
        connected = false;
    }
}
