/*
 * Offers the back key to the fragments of an activity's or a fragment's manager, in the manager's
 * list order, and stops at the first visible handler that consumes it.
 */
package com.taltalia.e.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * Hands the back key to the visible fragments that handle it.
 */
public class ActivityUtil {
    public interface BackHandler {
        boolean onBackPressed();
    }

    private static boolean dispatch(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            // Hidden or non-BackHandler fragments are skipped, a handler returning false lets the
            // next one try, and nested child managers are not searched.
            if (fragment.isVisible() && fragment instanceof BackHandler && ((BackHandler) fragment).onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    public static boolean handleBackPress(FragmentActivity activity) {
        return dispatch(activity.getSupportFragmentManager());
    }

    public static boolean handleBackPress(Fragment fragment) {
        return dispatch(fragment.getChildFragmentManager());
    }

    public static boolean handleBackPressed(FragmentActivity activity) {
        return handleBackPress(activity);
    }
}
