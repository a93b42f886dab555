/*
 * Holds one point in time in a Calendar and converts it to millis, a Calendar copy, or text. Text
 * input in either form is normalized to the standard pattern before parsing, and output uses one
 * of the two patterns. Every pattern uses an English locale and a new formatter per call.
 */
package com.taltalia.qvplayer.publico.entity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A local date and time to the second, read from and written as "yyyy-MM-dd HH:mm:ss" or the
 * devices' XML form "yyyy-MM-ddTHH:mm:ss" (a trailing Z is accepted when read).
 */
public class QvDateTime {
    private static final String STANDARD = "yyyy-MM-dd HH:mm:ss";
    private static final String XML = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * Starts at the current time in the default time zone; the constructors overwrite it.
     */
    private final Calendar calendar = Calendar.getInstance();

    public QvDateTime() {
    }

    public QvDateTime(long millis) {
        calendar.setTimeInMillis(millis);
    }

    public QvDateTime(Date date) {
        calendar.setTime(date);
    }

    public QvDateTime(Calendar calendar) {
        // Copies only the millis, so later changes to the given Calendar do not reach this object.
        this.calendar.setTimeInMillis(calendar.getTimeInMillis());
    }

    public QvDateTime(String text) {
        // Turning 'T' into a space and dropping 'Z' lets both forms parse with the standard
        // pattern; a trailing Z is then read as local time.
        String value = text.trim().replace('T', ' ').replace("Z", "");
        try {
            calendar.setTime(new SimpleDateFormat(STANDARD, Locale.ENGLISH).parse(value));
        } catch (ParseException e) {
            // Text the pattern cannot parse fails with the original text as the message.
            throw new IllegalArgumentException(text, e);
        }
    }

    public QvDateTime newInstance() {
        return new QvDateTime(calendar);
    }

    public int getHour() {
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    public int getMinute() {
        return calendar.get(Calendar.MINUTE);
    }

    public int getSecond() {
        return calendar.get(Calendar.SECOND);
    }

    public long parseTime() {
        return calendar.getTimeInMillis();
    }

    public Calendar toCalendar() {
        // Returns a copy so callers cannot change this object's time.
        Calendar copy = Calendar.getInstance();
        copy.setTimeInMillis(calendar.getTimeInMillis());
        return copy;
    }

    /**
     * Formats the time with a literal T between date and time and no zone suffix.
     */
    public String parseXml() {
        return new SimpleDateFormat(XML, Locale.ENGLISH).format(calendar.getTime());
    }

    public String toStandardFormat() {
        return new SimpleDateFormat(STANDARD, Locale.ENGLISH).format(calendar.getTime());
    }
}
