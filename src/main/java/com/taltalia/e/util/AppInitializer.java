/*
 * Runs the phone's Wi-Fi for device set-up from one shared instance. Scans come back as RxJava
 * observables. Joins go through a ConnectivityManager network request whose callback reports on
 * the main thread and can bind the process's traffic to the joined network. Every SSID-based
 * connect overload funnels into one private method, which calls disconnect first, so only one
 * request and callback are live at a time. Per-SSID join outcomes sit in private shared
 * preferences keyed by the SSID without quotes.
 */
package com.taltalia.e.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.taltalia.base.application.ActivityRegistry;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;

/**
 * Wi-Fi of the phone for device set-up: scans, joins a network (a device's access point or the
 * home network) through a network request, binds the app's traffic to it, and remembers which
 * networks could be joined.
 */
public class AppInitializer {
    public interface ConnectListener {
        void onResult(int code);
    }

    public interface ConnectStateListener {
        void onConnect();

        void onDisconnect(int code);
    }

    public abstract static class ConnectCallback {
        public void onConnected() {
        }

        public void onSuccess() {
        }

        public void onDisconnect(int code) {
        }

        public void onFailure(int code) {
        }
    }

    /**
     * Eager singleton: the state below is shared by every caller, so a second join replaces the
     * first one's request.
     */
    private static final AppInitializer instance = new AppInitializer();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Application context set by init; until init runs, context() falls back to the registry's
     * context.
     */
    private Context context;
    /**
     * Callback of the live network request, or null; disconnect unregisters and clears it.
     */
    private ConnectivityManager.NetworkCallback networkCallback;

    public static AppInitializer getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    private Context context() {
        return context != null ? context : ActivityRegistry.getContext();
    }

    private WifiManager wifi() {
        return (WifiManager) context().getSystemService(Context.WIFI_SERVICE);
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static String removeQuotes(String ssid) {
        // Strips one pair of surrounding double quotes, as Wi-Fi APIs report SSIDs: "\"Cam01\""
        // becomes "Cam01". A lone quote (length 1), an unquoted name or null comes back unchanged.
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public static String formatSsid(String ssid) {
        return removeQuotes(ssid);
    }

    public static boolean isLocationEnabled() {
        LocationManager lm = (LocationManager) ActivityRegistry.getContext().getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isLocationEnabled();
    }

    public static void openLocationSettings(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }

    /**
     * Scans need Wi-Fi on and location on.
     */
    public static boolean isScanEnabled() {
        return getInstance().wifi().isWifiEnabled() && isLocationEnabled();
    }

    public static void openScanSettings(Activity activity) {
        if (!isLocationEnabled()) openLocationSettings(activity);
        else activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }

    /**
     * Emits the scan results once: after a fresh scan (at most 10 s) when fresh is true, else the
     * last results at once.
     */
    public Observable<List<ScanResult>> scanWifi(boolean fresh) {
        // Not fresh: reads the cached results lazily on subscription, without scanning.
        if (!fresh) return Observable.fromCallable(() -> wifi().getScanResults());
        // If no results broadcast arrives within 10 s, the timeout switches to the cached list, so
        // the observable still emits once and completes.
        return Observable.<List<ScanResult>>create(emitter -> {
            BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    emitter.onNext(wifi().getScanResults());
                    emitter.onComplete();
                }
            };
            context().registerReceiver(receiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            // Runs when the emitter completes or is disposed, including by the timeout, so the
            // receiver is unregistered on each of these paths.
            emitter.setCancellable(() -> context().unregisterReceiver(receiver));
            // startScan returns false when the system refuses the scan, for example when scans are
            // throttled; the cached results are then emitted at once instead of waiting out the
            // timeout.
            if (!wifi().startScan()) {
                emitter.onNext(wifi().getScanResults());
                emitter.onComplete();
            }
        }).timeout(10, TimeUnit.SECONDS, Observable.fromCallable(() -> wifi().getScanResults()));
    }

    private SharedPreferences states() {
        return context().getSharedPreferences("wifi_connect_state", Context.MODE_PRIVATE);
    }

    public void saveConnectState(ScanResult result, boolean connectable) {
        // Stores the outcome per quote-less SSID; a later call for the same SSID overwrites it,
        // and apply writes asynchronously.
        states().edit().putBoolean(removeQuotes(result.SSID), connectable).apply();
    }

    /**
     * Tells never-tried apart from a saved false, which isConnectable cannot, since it returns
     * false for both.
     */
    public boolean isConfigExist(ScanResult result) {
        return states().contains(removeQuotes(result.SSID));
    }

    public boolean isConnectable(ScanResult result) {
        return states().getBoolean(removeQuotes(result.SSID), false);
    }

    /**
     * Binds the app's traffic to the Wi-Fi the phone is on (a device's access point): 0 on
     * success, -1 when the phone is on no Wi-Fi.
     */
    public void connect(Activity activity, ConnectListener listener) {
        // Takes the first network in getAllNetworks order that has Wi-Fi transport; whether it is
        // a device's access point is not checked.
        ConnectivityManager cm = connectivity();
        for (Network network : cm.getAllNetworks()) {
            NetworkCapabilities nc = cm.getNetworkCapabilities(network);
            if (nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                // From here every socket the process opens goes through this network, until
                // disconnect binds to null.
                cm.bindProcessToNetwork(network);
                listener.onResult(0);
                return;
            }
        }
        listener.onResult(-1);
    }

    public void connect(Context context, String ssid, String password, boolean bind, ConnectStateListener listener) {
        // Adapter that forwards only onConnected and onDisconnect, so a failed join reaches the
        // listener as onDisconnect(-1).
        connect(context, ssid, password, bind, new ConnectCallback() {
            @Override
            public void onConnected() {
                listener.onConnect();
            }

            @Override
            public void onDisconnect(int code) {
                listener.onDisconnect(code);
            }
        });
    }

    /**
     * Joins the network; on it, onConnected and onSuccess; when it cannot be joined, onFailure(-1)
     * and onDisconnect(-1); when it is lost later, onDisconnect(0). All on the main thread.
     */
    public void connect(Context context, String ssid, String password, boolean bind, ConnectCallback callback) {
        connect(context, ssid, password, bind, false, callback);
    }

    private void connect(Context context, String ssid, String password, boolean bind, boolean hidden, ConnectCallback callback) {
        // Tears down any earlier request and binding first; otherwise the old callback would stay
        // registered while the field lost track of it.
        disconnect(context);
        WifiNetworkSpecifier.Builder specifier = new WifiNetworkSpecifier.Builder().setSsid(ssid).setIsHiddenSsid(hidden);
        // A null or empty password requests an open network.
        if (!TextUtils.isEmpty(password)) specifier.setWpa2Passphrase(password);
        // Removing INTERNET lets a network without internet access, such as a device's access
        // point, satisfy the request; WifiNetworkSpecifier needs API 29.
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(specifier.build())
                .build();
        ConnectivityManager cm = connectivity();
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Binding happens on the callback thread before the post, so traffic is already
                // routed when onConnected runs.
                if (bind) cm.bindProcessToNetwork(network);
                // Posted to the main looper so the callbacks may touch UI; onConnected always runs
                // before onSuccess.
                main.post(() -> {
                    callback.onConnected();
                    callback.onSuccess();
                });
            }

            @Override
            public void onUnavailable() {
                main.post(() -> {
                    callback.onFailure(-1);
                    callback.onDisconnect(-1);
                });
            }

            @Override
            public void onLost(Network network) {
                // Code 0 marks a loss after a successful join; -1 marks a join that never
                // happened.
                main.post(() -> callback.onDisconnect(0));
            }
        };
        cm.requestNetwork(request, networkCallback);
    }

    public void connect(Context context, ScanResult result, String password, boolean bind, ConnectCallback callback) {
        connect(context, removeQuotes(result.SSID), password, bind, callback);
    }

    public void connectWithPassword(Context context, ScanResult result, String password, boolean bind, boolean hidden, ConnectCallback callback) {
        connect(context, removeQuotes(result.SSID), password, bind, hidden, callback);
    }

    /**
     * Leaves the requested network and unbinds the app's traffic.
     */
    public void disconnect(Context context) {
        ConnectivityManager cm = connectivity();
        // Unbinds on every call, even when no request is live.
        cm.bindProcessToNetwork(null);
        if (networkCallback != null) {
            try {
                // Unregistering a callback the system no longer knows throws
                // IllegalArgumentException. It is logged and the field is cleared anyway, so a
                // repeat call only unbinds.
                cm.unregisterNetworkCallback(networkCallback);
            } catch (IllegalArgumentException e) {
                Logger.e(e);
            }
            networkCallback = null;
        }
    }
}
