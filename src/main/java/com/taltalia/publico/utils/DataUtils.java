package com.taltalia.publico.utils;

import android.app.Application;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Small value helpers of the SDK.
 */
public class DataUtils {
    public static boolean checkIntValue(int value, int first, int second) {
        return value == first || value == second;
    }

    /**
     * An id made once per installation and kept in the app's preferences.
     */
    public static String getUniqueId(Application application) {
        SharedPreferences sp = application.getSharedPreferences("qv_sdk_id", Application.MODE_PRIVATE);
        String id = sp.getString("unique_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("unique_id", id).apply();
        }
        return id;
    }
}
