/*
 * currentTime is the one piece of moving state: setCurrentTime, playback refreshes and drags all
 * change it and redraw, and xOf turns any time into an x position relative to it. onDraw paints
 * the background, the recorded spans, the hour marks with labels and the centre line, in that
 * order so later layers lie on top. The touching flag, set from touch down to up, is what makes
 * setRefreshPlayCalendar ignore playback.
 */
package com.taltalia.qvfun.publico.widget.timeshaftbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Playback time line: hour marks and the recorded spans scroll under a fixed centre line that
 * marks the current time. Dragging moves the time (onTimeScrolled); letting go selects it
 * (onTimeSelected). While the user drags, refreshes from playback are ignored.
 */
public class TimerShaftBar extends View {
    public interface TimerShaftLayoutListener {
        void onTimeScrolled(Calendar currentCalendar);

        void onTimeSelected(Calendar currentCalendar);
    }

    private static final long HOUR = 3600_000L;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float pxPerHour;
    private ArrayList<TimeShaftItem> items = new ArrayList<>();
    private TimerShaftLayoutListener listener;
    private long currentTime = System.currentTimeMillis();
    private int timerShaftBackColor = Color.WHITE;
    private int mCurrentTimeLineColor = Color.BLUE;
    private int mRegionLocalBackColor = Color.BLUE;
    private boolean touching;
    private float lastX;

    public TimerShaftBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 80 dp per hour; at density 2 one hour spans 160 px.
        pxPerHour = 80 * density;
        paint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        paint.setStrokeWidth(density);
    }

    public void setTimeShaftItems(ArrayList<TimeShaftItem> items) {
        // Keeps the caller's list itself; later changes to it show on the next redraw.
        this.items = items;
        invalidate();
    }

    public void setCurrentTime(long timeMillis) {
        currentTime = timeMillis;
        invalidate();
    }

    /** Follows playback, unless the user is dragging the shaft. */
    public void setRefreshPlayCalendar(Calendar calendar) {
        if (!touching) {
            setCurrentTime(calendar.getTimeInMillis());
        }
    }

    public void setTimerShaftLayoutListener(TimerShaftLayoutListener listener) {
        this.listener = listener;
    }

    public void setTimerShaftBackColor(int color) {
        timerShaftBackColor = color;
    }

    public void setmCurrentTimeLineColor(int color) {
        mCurrentTimeLineColor = color;
    }

    public void setmRegionLocalBackColor(int color) {
        mRegionLocalBackColor = color;
    }

    private float xOf(long time) {
        // currentTime maps to the centre; with width 1080 and 160 px per hour, a time 30 minutes
        // later lands at 540 + 80 = 620.
        return getWidth() / 2f + (time - currentTime) * pxPerHour / HOUR;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = getHeight();
        canvas.drawColor(timerShaftBackColor);
        paint.setColor(mRegionLocalBackColor);
        // Set after setColor, which would replace the alpha; the spans are drawn half transparent
        // over the lower two thirds.
        paint.setAlpha(0x80);
        for (TimeShaftItem item : items) {
            canvas.drawRect(xOf(item.getStart()), h / 3f, xOf(item.getEnd()), h, paint);
        }
        paint.setColor(Color.GRAY);
        Calendar mark = Calendar.getInstance();
        // Starts one hour before the time at the left edge and then drops minutes and seconds, so
        // the first mark lies at or left of x 0 and none is missed at the edge; the hour comes
        // from the default time zone.
        mark.setTimeInMillis(currentTime - (long) (getWidth() / 2f / pxPerHour * HOUR) - HOUR);
        mark.set(Calendar.MINUTE, 0);
        mark.set(Calendar.SECOND, 0);
        mark.set(Calendar.MILLISECOND, 0);
        for (float x = xOf(mark.getTimeInMillis()); x <= getWidth(); x += pxPerHour) {
            canvas.drawLine(x, h / 3f, x, h / 2f, paint);
            canvas.drawText(String.format("%02d:00", mark.get(Calendar.HOUR_OF_DAY)), x + 4, h / 3f - 4, paint);
            mark.add(Calendar.HOUR_OF_DAY, 1);
        }
        paint.setColor(mCurrentTimeLineColor);
        canvas.drawLine(getWidth() / 2f, 0, getWidth() / 2f, h, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                lastX = event.getX();
                // Keeps a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging right moves to an earlier time: a 160 px move at 160 px per hour takes
                // one hour off.
                setCurrentTime(currentTime - (long) ((event.getX() - lastX) / pxPerHour * HOUR));
                lastX = event.getX();
                if (listener != null) {
                    listener.onTimeScrolled(calendar());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                if (listener != null) {
                    listener.onTimeSelected(calendar());
                }
                break;
            default:
                break;
        }
        return true;
    }

    private Calendar calendar() {
        // A new Calendar on each call, so listeners can keep the one they get.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        return calendar;
    }
}
