/*
 * Holds process-wide session and UI state in static fields, readable and writable from anywhere
 * without locking. Auth mode and the share flag are loaded lazily from AppConfig on first read and
 * written through to AppConfig on every set, which keeps the cached and stored values in step.
 */
package com.taltalia.qvfun.publico.config;

import com.taltalia.e.util.Logger;
import com.taltalia.qvfun.me.bean.AlbumItem;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.util.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class AppSettings {
    private static User currentUser;
    public static String recordPath;
    public static String channelThumbnailPath;
    public static String qrCodePath;
    public static String presetSnapshotPath;
    public static boolean loginFlag = false;
    public static Device currentDevice;
    public static List<AlbumItem> albumItems = new ArrayList<>();
    public static boolean simpleModeFlag;
    public static String deviceThumbnailPath = null;
    public static boolean isPadDevice = false;
    public static Boolean unlockedState = null;

    /**
     * null means not yet read from AppConfig. The boxed types exist to allow that unset state.
     */
    private static Integer authMode = null;
    private static Boolean shareEnabled = null;

    /**
     * Always returns false; no state is consulted.
     */
    public static boolean isFeatureDisabled() {
        return false;
    }

    public static User getUser() {
        return currentUser;
    }

    public static void setUser(User user) {
        currentUser = user;
    }

    public static int getAuthMode() {
        if (authMode == null) {
            authMode = AppConfig.getInstance().getDefaultMode();
        }
        return authMode;
    }

    public static void setAuthMode(int authMode) {
        Logger.i("setAuthMode: " + authMode);
        AppSettings.authMode = authMode;
        AppConfig.getInstance().setAam(authMode);
    }

    /**
     * Only mode 1 counts as simple; any other value, including a loaded default other than 1, does
     * not.
     */
    public static boolean isSimpleAuthMode() {
        return AppSettings.getAuthMode() == 1;
    }

    public static boolean getShareEnabled() {
        if (shareEnabled == null) {
            shareEnabled = AppConfig.getInstance().isApnd();
        }
        return shareEnabled;
    }

    public static void setShareEnabled(boolean shareEnabled) {
        AppSettings.shareEnabled = shareEnabled;
        AppConfig.getInstance().setApnd(shareEnabled);
    }
}
