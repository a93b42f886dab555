/*
 * Answers static questions from the SDK level, the activity registry's background flag, the
 * keyguard, the package manager and file-name suffixes, keeping no state of its own.
 */
package com.taltalia.e.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.taltalia.base.application.ActivityRegistry;

import java.io.File;
import java.util.Locale;

/**
 * Facts about the app's state and what the Android version allows. From Android 10 (Q) on: scoped
 * storage (saving needs no storage permission), no programmatic Wi-Fi joins, clipboard reads need
 * focus, background activity starts are blocked, and Wi-Fi is set in the system panel.
 */
public class AppStateUtils {
    private static boolean isQ() {
        // Q is API level 29, so every Q-based flag below turns true together from Android 10 on
        // and is false before it.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static boolean isAvailable() {
        return isQ();
    }

    public static boolean isSupported() {
        return isQ();
    }

    public static boolean isActive() {
        return isQ();
    }

    public static boolean needFocusForClipboard() {
        return isQ();
    }

    public static boolean shouldSkipPermissionRequest() {
        return isQ();
    }

    public static boolean useSystemWifiSettings() {
        return isQ();
    }

    public static boolean isBackgroundLaunchBlocked() {
        return isQ();
    }

    public static boolean isForeground() {
        return !ActivityRegistry.isInBackground();
    }

    public static boolean isScreenLocked() {
        KeyguardManager km = (KeyguardManager) ActivityRegistry.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        // A missing keyguard service counts as unlocked.
        return km != null && km.isKeyguardLocked();
    }

    public static String getStoragePath() {
        // Ends with a separator, so callers can append a file name directly.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    public static int getVersionCode(Context context) {
        try {
            // Looks up the app's own package with no flags; a NameNotFoundException yields 1.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 1;
        }
    }

    public static boolean isImage(String path) {
        // Lower-casing with Locale.ENGLISH keeps "IMG.JPG" matching ".jpg" in any default locale.
        // Only the suffix is checked, so "clip" with no extension is neither image nor video.
        String p = path.toLowerCase(Locale.ENGLISH);
        return p.endsWith(".jpg") || p.endsWith(".jpeg") || p.endsWith(".png") || p.endsWith(".bmp");
    }

    public static boolean isVideo(String path) {
        String p = path.toLowerCase(Locale.ENGLISH);
        return p.endsWith(".mp4") || p.endsWith(".avi") || p.endsWith(".3gp") || p.endsWith(".mkv");
    }
}
