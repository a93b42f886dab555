/*
 * Converts dp to pixels with a context's density or, in systemDpToPx, the system density, rounding
 * to nearest by adding 0.5 before truncating. It also compares real and app display metrics to
 * detect a navigation bar. The forms without a context depend on ActivityRegistry supplying one.
 */
package com.taltalia.e.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import com.taltalia.base.application.ActivityRegistry;

/**
 * dp/px conversion and screen facts. systemUiVisibility holds the last system UI flags the
 * full-screen players saw.
 */
public class DisplayUtil {
    public static int systemUiVisibility;

    public static int dp2px(float dp) {
        return dp2px(ActivityRegistry.getContext(), dp);
    }

    public static int dp2px(Context context, float dp) {
        // Example: 10 dp at density 2.75 gives 27.5 + 0.5 = 28.0, truncated to 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int systemDpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * True when the real screen is taller or wider than the app's area, i.e. a navigation bar
     * takes room.
     */
    public static boolean hasNavigationBar(Activity activity, Window window) {
        DisplayMetrics real = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getRealMetrics(real);
        DisplayMetrics shown = activity.getResources().getDisplayMetrics();
        // Either dimension counts, so a bar on the side in landscape also reports true.
        return real.heightPixels > shown.heightPixels || real.widthPixels > shown.widthPixels;
    }

    public static boolean isNavigationBarShown(Activity activity, Window window) {
        // True only when a bar takes room and the decor view's flags do not include
        // SYSTEM_UI_FLAG_HIDE_NAVIGATION.
        return hasNavigationBar(activity, window)
                && (window.getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0;
    }
}
