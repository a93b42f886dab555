/*
 * Parses and formats the "yyyy-MM-dd HH:mm:ss" form in the default time zone, converts between
 * seconds and milliseconds, and does day arithmetic and day boundaries through Calendar. A new
 * SimpleDateFormat is made for each call, so no formatter is shared between threads.
 */
package com.taltalia.e.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers over the "yyyy-MM-dd HH:mm:ss" text form the app and servers use.
 */
public class TimeUtils {
    private static SimpleDateFormat format() {
        // Locale.ENGLISH keeps the digits ASCII whatever the device locale; the time zone is the
        // default one.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    }

    /**
     * Text to epoch milliseconds; 0 when it cannot be read.
     */
    public static long toMillis(String time) {
        try {
            return format().parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            Logger.e(e);
            return 0;
        }
    }

    /**
     * Text to epoch seconds.
     */
    public static int parseTime(String time) {
        // Integer division drops the milliseconds, and a parse failure gives 0. The cast overflows
        // for times more than 2^31-1 seconds after the epoch.
        return (int) (toMillis(time) / 1000);
    }

    public static String formatTime(int seconds) {
        // Multiplying by 1000L widens to long first, so large second counts do not overflow int.
        return format().format(new Date(seconds * 1000L));
    }

    public static String getCurrentTime() {
        return format().format(new Date());
    }

    /**
     * "mm:ss", or "HH:mm:ss" from one hour on.
     */
    public static String formatDuration(int seconds) {
        // Example: 3725 gives h 1, m 2, s 5, so "01:02:05"; 125 gives "02:05". Hours are not
        // capped at 24.
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.ENGLISH, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.ENGLISH, "%02d:%02d", m, s);
    }

    public static Calendar toCalendar(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    public static Calendar copyDate(Date date) {
        return toCalendar(date);
    }

    private static Date addDays(Date date, int days) {
        Calendar calendar = toCalendar(date);
        // Calendar.add rolls the month and year over, so the last day of a month plus one becomes
        // the first of the next month.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    public static Date nextDay(Date date) {
        return addDays(date, 1);
    }

    public static Date previousDay(Date date) {
        return addDays(date, -1);
    }

    public static Date getDayStart(Date date) {
        Calendar calendar = toCalendar(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // Start of the day in the default time zone. getDayEnd returns the last millisecond, so
        // both bounds are inclusive.
        return calendar.getTime();
    }

    public static Date getDayEnd(Date date) {
        Calendar calendar = toCalendar(date);
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        calendar.set(Calendar.MILLISECOND, 999);
        return calendar.getTime();
    }
}
