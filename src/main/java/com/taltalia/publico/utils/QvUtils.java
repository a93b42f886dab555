/*
 * Provides a null-safe callback call and UTC date formatting for the SDK managers.
 */
package com.taltalia.publico.utils;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.entity.QvResult;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Helpers of the SDK managers.
 */
public class QvUtils {
    public static <T> void dealWithCallback(LoadListener<T> listener, QvResult<T> result) {
        // A null listener drops the result silently.
        if (listener != null) listener.onResult(result);
    }

    /**
     * Epoch milliseconds as a UTC "yyyy-MM-dd HH:mm:ss" text.
     */
    public static String getUtcDateToString(long millis) {
        // A new formatter is built on each call because SimpleDateFormat isn't thread-safe. For
        // example, 0 gives "1970-01-01 00:00:00".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}
