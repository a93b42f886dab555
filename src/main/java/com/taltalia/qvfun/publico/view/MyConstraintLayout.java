/*
 * Tells an optional listener when a touch gesture starts over this layout, without taking the
 * touch away from its children. The ACTION_DOWN that reaches onInterceptTouchEvent triggers the
 * listener stored by setOnViewTouch. ConstraintLayout then decides interception as usual, so
 * children still receive and handle the touch.
 */
package com.taltalia.qvfun.publico.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.constraintlayout.widget.ConstraintLayout;

public class MyConstraintLayout extends ConstraintLayout {

    public interface OnConstraintTouchListener {
        void onTouch();
    }

    private OnConstraintTouchListener touchListener;

    public MyConstraintLayout(Context context) {
        super(context);
    }

    public MyConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyConstraintLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only ACTION_DOWN fires the callback, so a whole gesture gives one call. With no listener
     * set, the event passes through unchanged.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (touchListener != null) {
                touchListener.onTouch();
            }
        }

        return super.onInterceptTouchEvent(ev);
    }

    public void setOnViewTouch(OnConstraintTouchListener onTouchListener) {
        this.touchListener = onTouchListener;
    }

}
