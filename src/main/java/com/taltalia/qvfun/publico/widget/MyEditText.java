/*
 * Edit text whose touch handling can be switched off: while touchEnabled is false, its initial
 * value, onTouchEvent returns false without passing the event to the superclass.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class MyEditText extends AppCompatEditText {
    private boolean touchEnabled;

    public MyEditText(Context context) {
        super(context);
    }

    public MyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the touch unconsumed, so the parent can handle it instead.
        if (touchEnabled) {
            return super.onTouchEvent(event);
        } else {
            return false;
        }

    }

    public void setMode(boolean mode){
        this.touchEnabled = mode;
    }


}
