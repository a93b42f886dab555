/*
 * Image view that hands its measured width and height to an optional listener at the end of every
 * onMeasure pass.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class MyImageView extends AppCompatImageView {
    private OnMeasureListener listener;

    public void setOnMeasureListener(OnMeasureListener listener) {
        this.listener = listener;
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Read after super.onMeasure so the sizes are the ones just computed; with no listener
        // set, measurement proceeds as usual.
        if (listener!=null){
            listener.onMeasureSize(getMeasuredWidth(),getMeasuredHeight());
        }
    }

    public interface OnMeasureListener{
        void onMeasureSize(int width,int height);
    }
}
