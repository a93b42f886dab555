/*
 * Application base that counts started activities to tell foreground from background, and keeps a
 * separate list of activities that callers add and remove themselves. Only the lifecycle callbacks
 * registered in onCreate change the count, and only addActivity and removeActivity change the
 * list, so the two can differ. exitApp finishes whatever the list holds.
 */
package com.taltalia.base.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Base Application: keeps the open activities and tells the subclass when the app comes to the
 * foreground (first activity started) or goes to the background (last activity stopped).
 */
public class ActivityRegistry extends Application {
    private static ActivityRegistry instance;
    private static final List<Activity> activities = new ArrayList<>();
    /**
     * Number of activities between onStart and onStop. Zero means none is visible, which is what
     * isInBackground reports.
     */
    private static int startedCount;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Post-increment means the hook fires only on the step from 0 to 1, for example
                // the first activity started after all had stopped.
                if (startedCount++ == 0) onAppForegrounded(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Pre-decrement means the hook fires when the count drops to zero, that is, when
                // the last started activity stops.
                if (--startedCount == 0) onAppBackgrounded(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    protected void onAppForegrounded(Activity activity) {
    }

    protected void onAppBackgrounded(Activity activity) {
    }

    public static Application getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getApplication() {
        return instance;
    }

    public static void addActivity(Activity activity) {
        activities.add(activity);
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static int getActivityCount() {
        return activities.size();
    }

    public static boolean isInBackground() {
        return startedCount == 0;
    }

    public static void exitApp() {
        // Iterating a copy keeps the loop valid even if removeActivity runs while the activities
        // finish.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
