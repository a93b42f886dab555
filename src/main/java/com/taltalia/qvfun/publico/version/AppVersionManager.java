/*
 * Singleton that does nothing until init: getVersion and checkNewVersion both go through request,
 * which builds the version URL, sends it asynchronously with OkHttp and parses the JSON reply with
 * Gson. A config block in the reply replaces the ConfigInfo that getConfigInfo returns, and a
 * callback, when given, is posted to the main thread for a higher server version code. Failures
 * are only logged.
 */
package com.taltalia.qvfun.publico.version;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.taltalia.e.util.Logger;
import com.taltalia.qvfun.publico.util.AppConfig;

import java.io.IOException;

import lombok.Getter;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Asks the version server for the newest app version and the device configuration list it
 * publishes. The server is the one set in AppConfig (API/APP) when set, otherwise the one given to
 * init; debug mode talks plain http.
 */
public class AppVersionManager {
    private static final AppVersionManager INSTANCE = new AppVersionManager();

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Moves callback delivery from OkHttp's worker thread to the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Context context;
    private String host;
    private int port;
    private int appId;
    private String versionCode;
    private boolean debugMode;
    /**
     * Written from OkHttp's callback thread; null until a reply with a config block arrives, then
     * kept until a later one replaces it.
     */
    private ConfigInfo configInfo;

    public static AppVersionManager getInstance() {
        return INSTANCE;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void init(Context context, String host, int port, int appId, String versionCode) {
        // Only the application context is kept, so a passed Activity is not held by the singleton.
        this.context = context.getApplicationContext();
        this.host = host;
        this.port = port;
        this.appId = appId;
        this.versionCode = versionCode;
    }

    public ConfigInfo getConfigInfo() {
        return configInfo;
    }

    /**
     * Fetches the version information, keeping the configuration list part for getConfigInfo.
     */
    public void getVersion() {
        request(null);
    }

    /**
     * The callback runs on the main thread, and only when the server has a newer version.
     */
    public void checkNewVersion(VersionCallback callback) {
        request(callback);
    }

    public void upgradeWithPlay(Activity activity) {
        String packageName = activity.getPackageName();
        try {
            // The market scheme opens the store app; when no activity handles it, the fallback
            // opens the same package's store page in a browser.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private void request(VersionCallback callback) {
        // Calls made before init are silently dropped.
        if (context == null) return;
        String serverHost = AppConfig.getInstance().getApi();
        int serverPort = AppConfig.getInstance().getApp();
        // The init host and port apply only while AppConfig has no API host; a set API host always
        // comes with AppConfig's port.
        if (TextUtils.isEmpty(serverHost)) {
            serverHost = host;
            serverPort = port;
        }
        // With debug off, host h, port 8443, appId 3 and versionCode 12, the request goes over
        // https to h on port 8443, path /app/version, with appId=3, versionCode=12 and the package
        // name.
        String url = (debugMode ? "http" : "https") + "://" + serverHost + ":" + serverPort
                + "/app/version?appId=" + appId + "&versionCode=" + versionCode
                + "&package=" + context.getPackageName();
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Logger.info("version check failed: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (!response.isSuccessful() || response.body() == null) return;
                    VersionInfo info = new Gson().fromJson(response.body().string(), VersionInfo.class);
                    if (info == null) return;
                    if (info.config != null) configInfo = info.config;
                    // versionCode from init must parse as an integer here; a server code of 13
                    // against a local 12 triggers the callback, 12 does not.
                    if (callback != null && info.versionCode > Integer.parseInt(versionCode)) {
                        mainHandler.post(() -> callback.onNewVersion(info.forceUpdate, info.versionName,
                                info.description, info.downloadUrl));
                    }
                } finally {
                    // Closing in finally releases the connection even on the early returns above.
                    response.close();
                }
            }
        });
    }

    public interface VersionCallback {
        void onNewVersion(boolean forceUpdate, String newVersion, String description, String downloadUrl);
    }

    /**
     * The device configuration list the server publishes: its version, file and picture urls.
     */
    @Getter
    public static class ConfigInfo {
        private int version;
        private String url;
        private String pictureUrl;
    }

    /**
     * Gson fills these by field name from the reply's JSON; missing fields stay at 0, false or
     * null.
     */
    private static class VersionInfo {
        int versionCode;
        String versionName;
        boolean forceUpdate;
        String description;
        String downloadUrl;
        ConfigInfo config;
    }
}
