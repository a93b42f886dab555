/*
 * Tells a registered listener, with true, each time the list sees a touch event, so the caller can
 * switch on refreshing of its timer shaft, then leaves interception to RecyclerView's own
 * handling.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 当用手指触摸到rv的时候,打开刷新打点器
 */
public class MyPlaybackRecyclerView extends RecyclerView {

    public interface TimerShaftListener {
        void setNeedRefreshTimerShaft(boolean isNeedRefresh);
    }

    private TimerShaftListener timerShaftListener;

    public MyPlaybackRecyclerView(Context context) {
        super(context);
    }

    public MyPlaybackRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyPlaybackRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // This runs for events throughout a gesture, so the listener may be called many times per
        // touch, and it is never told false here.
        if (timerShaftListener != null) {
            timerShaftListener.setNeedRefreshTimerShaft(true);
        }
        return super.onInterceptTouchEvent(e);
    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setIsNeedRefreshTimerShaft(TimerShaftListener timerShaftListener) {
        this.timerShaftListener = timerShaftListener;
    }

}
