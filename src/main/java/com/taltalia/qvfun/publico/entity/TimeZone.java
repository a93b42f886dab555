/*
 * Supplies a fixed list of GMT offset labels and wraps each one in a TimeZone whose key is its
 * index in TIMEZONE_DATA.
 */
package com.taltalia.qvfun.publico.entity;

import java.util.ArrayList;
import java.util.List;

public class TimeZone {

    /**
     * 33 labels, positive offsets first and negative ones after, so the list is not sorted by
     * offset. Each label's position is its key, so inserting or reordering entries changes the
     * keys of every label after it.
     */
    public static String[] TIMEZONE_DATA = {
            "gmt+00:00","gmt+01:00","gmt+02:00","gmt+03:00",
            "gmt+03:30","gmt+04:00","gmt+04:30","gmt+05:00",
            "gmt+05:30","gmt+05:45","gmt+06:00","gmt+06:30",
            "gmt+07:00","gmt+08:00","gmt+09:00","gmt+09:30",
            "gmt+10:00","gmt+11:00","gmt+12:00","gmt+13:00",
            "gmt-01:00","gmt-02:00","gmt-03:00","gmt-03:30",
            "gmt-04:00","gmt-05:00","gmt-06:00","gmt-07:00",
            "gmt-08:00","gmt-09:00","gmt-10:00","gmt-11:00","gmt-12:00"
    };
    private int key;
    private String timeZone = "";

    public TimeZone(int key, String timeZone) {
        this.key = key;
        this.timeZone = timeZone;
    }

    public int getKey() {
        return key;
    }

    public void setKey(int key) {
        this.key = key;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public static List<TimeZone> getTimeZoneData() {
        List<TimeZone> list = new ArrayList<>();
        // Builds a new list on each call; for example, index 13 gives key 13 with "gmt+08:00".
        for (int i = 0, length = TIMEZONE_DATA.length; i < length; i++) {
            list.add(new TimeZone(i, TIMEZONE_DATA[i]));
        }
        return list;
    }
}
