/*
 * Builds Material snackbars in the app's snackbar background and action text colors. bg and action
 * are color resource ids, looked up through the application's resources.
 */
package com.taltalia.qvfun.publico.util;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.taltalia.qvfun.publico.App;

import es.golmar.g2callplus.R;

public class SnackbarUtils {

    public static void showSnackbar(View container, String message) {
        // Short duration with the default color pair.
        showSnackbarWithColors(container, message,
                R.color.snackBarBackground,
                R.color.snackBarText,
                Snackbar.LENGTH_SHORT);
    }

    public static void showSnackbarWithColors(View container, String message,
                                              int bg, int action, int duration) {
        Snackbar snackbar = Snackbar.make(container, message, duration);
        snackbar.getView().setBackgroundColor(App.getInstance().getResources().getColor(bg));
        snackbar.setActionTextColor(App.getInstance().getResources().getColor(action));
        snackbar.show();
    }

    /**
     * Returns the styled snackbar without showing it, so callers can add an action or callback and
     * must call show themselves.
     */
    public static Snackbar makeSnackbar(View container, String message, int duration) {
        Snackbar snackbar = Snackbar.make(container, message, duration);
        snackbar.getView().setBackgroundColor(App.getInstance().getResources().getColor(
                R.color.snackBarBackground));
        snackbar.setActionTextColor(App.getInstance().getResources().getColor(R.color.snackBarText));
        return snackbar;
    }
}
