package com.taltalia.publico.utils;

import java.util.Date;
import java.util.TimeZone;

/**
 * The phone's time zone in the forms devices take.
 */
public class QvTimeZone {
    /**
     * Raw offset as "GMT+08:00".
     */
    public static String getCurrentTimeZone() {
        int minutes = TimeZone.getDefault().getRawOffset() / 60000;
        return String.format(java.util.Locale.ENGLISH, "GMT%s%02d:%02d",
                minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }

    /**
     * The zone id, e.g. "Europe/Madrid".
     */
    public static String getCurrentTimeZoneEx() {
        return TimeZone.getDefault().getID();
    }

    public static boolean isCurrentDayLight() {
        return TimeZone.getDefault().inDaylightTime(new Date());
    }
}
