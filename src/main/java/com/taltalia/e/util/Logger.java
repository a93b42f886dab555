/*
 * Every level method logs to logcat through android.util.Log and then appends the same line to
 * files/log/app.log through file. The many named variants only forward to d, i, w or e. Logcat
 * gets String.valueOf(msg), so null shows as "null". Throwables are written as their stack-trace
 * text.
 */
package com.taltalia.e.util;

import android.content.Context;
import android.util.Log;

import com.taltalia.base.application.ActivityRegistry;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log of the app over android.util.Log; the one-argument forms use the app's tag. Each line also
 * goes to app.log in the "log" folder of the app's files, which the feedback mail and the test
 * screen's export zip.
 */
public class Logger {
    private static final String TAG = "QvApp";
    /** The time of a line in app.log; used only inside the synchronized file(). */
    private static final SimpleDateFormat TIME = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // Logcat first, then the file. A file failure only produces a logcat warning and never
        // throws to the caller.
        Log.d(tag, String.valueOf(msg));
        file("D", tag, msg);
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
        file("V", tag, msg);
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
        file("I", tag, msg);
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
        file("W", tag, msg);
    }

    public static void warn(String msg) {
        w(TAG, msg);
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
        file("E", tag, msg);
    }

    public static void e(Throwable tr) {
        // An empty message together with the throwable makes logcat print the stack trace; the
        // file gets the same trace from getStackTraceString.
        Log.e(TAG, "", tr);
        file("E", TAG, Log.getStackTraceString(tr));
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

    /**
     * Appends the line to files/log/app.log; nothing before the app has a context.
     */
    private static synchronized void file(String level, String tag, String msg) {
        // With no context registered yet, the line reaches logcat only.
        Context context = ActivityRegistry.getContext();
        if (context == null) return;
        File dir = new File(context.getFilesDir(), "log");
        // Calling mkdirs on every line is harmless once the folder exists, and it recreates the
        // folder if it was deleted.
        dir.mkdirs();
        // true opens the file in append mode, and the file is opened and closed for each line. The
        // method is synchronized, which keeps lines from different threads from interleaving and
        // serialises use of the shared SimpleDateFormat, which is not thread-safe.
        try (Writer out = new FileWriter(new File(dir, "app.log"), true)) {
            // Line layout: time, space, level letter, slash, tag, colon and space, message,
            // newline.
            out.write(TIME.format(new Date()) + " " + level + "/" + tag + ": " + msg + "\n");
        } catch (IOException e) {
            Log.w(TAG, e);
        }
    }
}
