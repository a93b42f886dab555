/*
 * Builds each OkHttp client once, on first request, and returns that same instance afterwards. The
 * synchronized getters keep two threads from building two clients of one kind. The auth and alarm
 * clients use 15 s timeouts with their own cookie jars from CookieHelper, the device CGI clients
 * 10 s, the token client 15 s without cookies, and the file client 120 s. All clients except the
 * quiet device client and the file client log each response through getInterceptor.
 */
package com.taltalia.qvweb.publico.utils;

import android.content.Context;

import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.persistentcookiejar.CookieHelper;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * The OkHttp clients of the web layer: the account and alarm servers keep their session cookies,
 * the device CGI answers within 10 s, file transfers may take long.
 */
public class OkHttpUtil {
    private static OkHttpClient authClient;
    private static OkHttpClient alarmClient;
    private static OkHttpClient deviceClient;
    private static OkHttpClient quietDeviceClient;
    private static OkHttpClient fileClient;
    private static OkHttpClient tokenClient;

    /**
     * Returns a fresh builder with OkHttp defaults, sharing no settings with the cached clients.
     */
    public static OkHttpClient.Builder newBuilder() {
        return new OkHttpClient.Builder();
    }

    /**
     * Sets the connect, read and write timeouts to one value: 15 gives 15 s for each phase, not 15
     * s for the whole call.
     */
    private static OkHttpClient.Builder createBuilder(long seconds) {
        return newBuilder().connectTimeout(seconds, TimeUnit.SECONDS)
                .readTimeout(seconds, TimeUnit.SECONDS).writeTimeout(seconds, TimeUnit.SECONDS);
    }

    /**
     * Logs the method, encoded path and status code after the call returns; a call that throws
     * propagates without a log line.
     */
    public static Interceptor getInterceptor() {
        return chain -> {
            Response response = chain.proceed(chain.request());
            LogUtil.i(chain.request().method() + " " + chain.request().url().encodedPath() + " -> " + response.code());
            return response;
        };
    }

    /**
     * The first call fixes the cookie jar; later calls return the same client.
     */
    public static synchronized OkHttpClient getAuthInstanceWithCookie(Context context) {
        if (authClient == null) {
            authClient = createBuilder(15).cookieJar(CookieHelper.getInstance().getAuthCookieJar())
                    .addInterceptor(getInterceptor()).build();
        }
        return authClient;
    }

    public static synchronized OkHttpClient getAlarmInstanceWithCookie(Context context) {
        if (alarmClient == null) {
            alarmClient = createBuilder(15).cookieJar(CookieHelper.getInstance().getAlarmCookieJar())
                    .addInterceptor(getInterceptor()).build();
        }
        return alarmClient;
    }

    public static synchronized OkHttpClient getDeviceCgiInstance(Object context) {
        if (deviceClient == null) {
            deviceClient = createBuilder(10).addInterceptor(getInterceptor()).build();
        }
        return deviceClient;
    }

    /**
     * Same 10 s timeouts as getDeviceCgiInstance, but without the logging interceptor.
     */
    public static synchronized OkHttpClient getQuietDeviceCgiInstance() {
        if (quietDeviceClient == null) {
            quietDeviceClient = createBuilder(10).build();
        }
        return quietDeviceClient;
    }

    public static synchronized OkHttpClient getFileTransInstance() {
        if (fileClient == null) {
            fileClient = createBuilder(120).build();
        }
        return fileClient;
    }

    /**
     * OkHttpRequestUtil.get sends its GETs through this client; it keeps no cookies.
     */
    public static synchronized OkHttpClient getTokenInstance() {
        if (tokenClient == null) {
            tokenClient = createBuilder(15).addInterceptor(getInterceptor()).build();
        }
        return tokenClient;
    }
}
