package com.taltalia.qvfun.publico.util;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window set-up of the video pages: the screen stays on while the page is shown.
 */
public class WindowUtils {

    public static void init(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
