/*
 * Converts both QvDateTime values to epoch milliseconds once, at construction, so the drawing code
 * reads plain longs; the order of start and end is not checked.
 */
package com.taltalia.qvfun.publico.widget.timeshaftbar;

import com.taltalia.qvplayer.publico.entity.QvDateTime;

/**
 * One recorded span on the time shaft, in epoch milliseconds.
 */
public class TimeShaftItem {
    private final long start;
    private final long end;

    public TimeShaftItem(QvDateTime start, QvDateTime end) {
        this.start = start.toCalendar().getTimeInMillis();
        this.end = end.toCalendar().getTimeInMillis();
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}
