/*
 * Registers a broadcast receiver on the given context. On each connectivity change, the receiver
 * asks ConnectivityManager for the active network and tells the callback whether it is connected.
 */
package com.taltalia.qvweb.publico.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells a callback whenever the network becomes available or is lost.
 */
public class NetUtil {

    public interface CallBack {
        void isAvailable(boolean available);
    }

    /**
     * Each call registers a new receiver and keeps no reference to it, so two calls give two
     * callbacks per change.
     */
    public static void bindNetState(Context context, CallBack callBack) {
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
                // A missing service and no active network both count as not available.
                NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
                callBack.isAvailable(info != null && info.isConnected());
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }
}
