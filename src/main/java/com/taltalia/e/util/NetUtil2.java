/*
 * Reads the active network's capabilities from ConnectivityManager to tell whether internet is
 * available and which transport carries it. It reads the SSID from WifiManager and resolves host
 * names off the calling thread with RxJava. getCurrentSsid depends on ActivityRegistry supplying a
 * context.
 */
package com.taltalia.e.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiManager;

import com.taltalia.base.application.ActivityRegistry;

import java.net.InetAddress;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Network state of the phone: current Wi-Fi, network type, reachability of hosts.
 */
public class NetUtil2 {
    private static NetworkCapabilities capabilities(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Callers treat a null result as no network: isNetworkAvailable returns false and
        // getNetworkType returns "NONE".
        return cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkCapabilities nc = capabilities(context);
        // Only NET_CAPABILITY_INTERNET is checked, not NET_CAPABILITY_VALIDATED.
        return nc != null && nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
    }

    /**
     * "WIFI", "MOBILE", "ETHERNET", "OTHER" or "NONE".
     */
    public static String getNetworkType(Context context) {
        NetworkCapabilities nc = capabilities(context);
        if (nc == null) return "NONE";
        // Order decides when a network has several transports: Wi-Fi wins over cellular, and
        // cellular over Ethernet.
        if (nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return "WIFI";
        if (nc.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return "MOBILE";
        if (nc.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return "ETHERNET";
        return "OTHER";
    }

    /**
     * SSID of the joined Wi-Fi without quotes, or null.
     */
    public static String getWifiName(Context context) {
        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wm == null || wm.getConnectionInfo() == null) return null;
        String ssid = wm.getConnectionInfo().getSSID();
        // WifiManager.UNKNOWN_SSID is the system's placeholder when no SSID can be reported, so it
        // maps to null like a missing one.
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) return null;
        return AppInitializer.removeQuotes(ssid);
    }

    public static String getCurrentSsid() {
        return getWifiName(ActivityRegistry.getContext());
    }

    /**
     * Resolves the host on an I/O thread and emits "host: address"; fails when it cannot.
     */
    public static Observable<String> pingHost(String host) {
        // fromCallable resolves anew for each subscription. An UnknownHostException reaches the
        // subscriber as onError rather than being thrown.
        return Observable.fromCallable(() -> host + ": " + InetAddress.getByName(host).getHostAddress())
                .subscribeOn(Schedulers.io());
    }
}
