/*
 * A RecyclerView that does not intercept touch moves that are mostly sideways. Those gestures stay
 * with the child views, for example horizontal scrollers inside a vertical list.
 */
package com.taltalia.qvfun.publico.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float downX = 0;
    private float downY = 0;


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The start point is recorded only on ACTION_DOWN. Each MOVE measures its offset
                // from this point, not from the previous move.
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float xx = ev.getX() - downX;
                float yy = ev.getY() - downY;
                // For example, dx 10 and dy 15 give 17.3 > 15, so the list does not intercept. dx
                // 10 and dy 20 give 17.3 < 20, so the move goes on to normal RecyclerView
                // interception.
                if (Math.abs(xx) * 1.73 > Math.abs(yy)) {
                    return false;
                }
                break;
            default:
                break;
        }
        // DOWN, UP, CANCEL and steep moves all use the default interception logic.
        return super.onInterceptTouchEvent(ev);
    }
}
