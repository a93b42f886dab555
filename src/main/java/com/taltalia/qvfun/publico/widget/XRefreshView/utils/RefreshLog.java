package com.taltalia.qvfun.publico.widget.XRefreshView.utils;

import com.taltalia.e.util.Logger;

/**
 * Debug log of the refresh widgets, written through the app's Logger.
 */
public class RefreshLog {
    public static void log(String msg) {
        Logger.d(msg);
    }
}
