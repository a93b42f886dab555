package com.taltalia.e.util;

import android.util.Log;

/**
 * Log of the app over android.util.Log; the one-argument forms use the app's tag.
 */
public class Logger {
    private static final String TAG = "QvApp";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String msg) {
        i(msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void infoWithTag(String tag, String msg) {
        i(tag, msg);
    }

    public static void log(String msg) {
        i(msg);
    }

    public static void log(String tag, String msg) {
        i(tag, msg);
    }

    public static void logInfo(String msg) {
        i(msg);
    }

    public static void print(String msg) {
        i(msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(Throwable tr) {
        Log.e(TAG, "", tr);
    }

    public static void error(String msg) {
        e(msg);
    }

    public static void error(Throwable tr) {
        e(tr);
    }

    public static void logError(String msg) {
        e(msg);
    }

    public static void logError(Throwable tr) {
        e(tr);
    }

    public static void exception(Throwable tr) {
        e(tr);
    }

    public static void logException(Throwable tr) {
        e(tr);
    }

    public static void printException(Throwable tr) {
        e(tr);
    }
}
