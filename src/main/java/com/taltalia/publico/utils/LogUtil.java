/*
 * Sends SDK log lines either to the logger the app puts in the public static customLogger field or
 * to android.util.Log. The field is checked on every call, so it can be set or cleared at any
 * time. The forms without a tag use the tag QvSdk.
 */
package com.taltalia.publico.utils;

import android.util.Log;

/**
 * Log of the SDK: goes to the customLogger the app sets, else to android.util.Log.
 */
public class LogUtil {
    private static final String TAG = "QvSdk";
    public static CustomLogger customLogger;

    public interface CustomLogger {
        void d(String tag, String msg);

        void d(String tag, String msg, Throwable tr);

        void e(String tag, String msg);

        void e(String tag, String msg, Throwable tr);

        void i(String tag, String msg);

        void i(String tag, String msg, Throwable tr);

        void v(String tag, String msg);

        void v(String tag, String msg, Throwable tr);

        void w(String tag, String msg);

        void w(String tag, String msg, Throwable tr);

        void w(String tag, Throwable tr);

        void wtf(String tag, String msg);

        void wtf(String tag, String msg, Throwable tr);

        void wtf(String tag, Throwable tr);
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // A custom logger gets msg as it is, which may be null; android.util.Log gets
        // String.valueOf(msg), so a null message prints as "null".
        if (customLogger != null) customLogger.d(tag, msg);
        else Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (customLogger != null) customLogger.i(tag, msg);
        else Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (customLogger != null) customLogger.e(TAG, msg);
        else Log.e(TAG, String.valueOf(msg));
    }

    /**
     * Messages from the native layer keep their own tag and go out at info level.
     */
    public static void jniLog(String tag, String msg) {
        i(tag, msg);
    }

    /**
     * Logs the throwable at error level under QvSdk with an empty message, so its stack trace
     * reaches the same place as the other log lines.
     */
    public static void printStackTrace(Throwable tr) {
        if (customLogger != null) customLogger.e(TAG, "", tr);
        else Log.e(TAG, "", tr);
    }
}
