/*
 * Circular direction pad: a wheel image whose touches are mapped to up, left, down or right and
 * reported to an OnWheelListener. Each constructor inflates the wheel layout, reads the
 * highlighted attribute when attributes exist, sizes the image to 160dp and attaches a touch
 * handler. On ACTION_DOWN the touch point picks one of four edge zones, which swaps in the
 * matching pressed image and fires that direction's callback. On release or cancel the idle image
 * returns and onRelease fires. The highlighted flag chooses between the two image sets throughout.
 */
package com.taltalia.qvfun.publico.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltalia.qvfun.AppStyleables;

import es.golmar.g2callplus.R;

public class CircleWheelView extends RelativeLayout {

    private ImageView wheelImage;
    /**
     * Half of wheelSize in pixels, set in setupWheel.
     */
    private double wheelRadius;
    /**
     * Wheel diameter in pixels; for example, at density 2.0, 160dp gives 320.
     */
    private double wheelSize = toPx(getContext(), 160);
    private OnWheelListener listener;
    /**
     * When true, the _h variant of every wheel image is used. It is read from attribute index 0
     * and not changed after construction.
     */
    private boolean highlighted;

    public interface OnWheelListener {
        void onLeft();

        void onRight();

        void onUp();

        void onDown();

        void onRelease();
    }

    public CircleWheelView(Context context) {
        super(context);
        View rootView = LayoutInflater.from(context).inflate(R.layout.preview_circle_wheel_view, null);
        setupWheel(rootView);
        addView(rootView);
    }

    public CircleWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View rootView = LayoutInflater.from(context).inflate(R.layout.preview_circle_wheel_view, null);
        // Attributes are read before setupWheel because the starting image depends on highlighted.
        readAttributes(attrs);
        setupWheel(rootView);
        addView(rootView);
    }

    public CircleWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View rootView = LayoutInflater.from(context).inflate(R.layout.preview_circle_wheel_view, null);
        readAttributes(attrs);
        setupWheel(rootView);
        addView(rootView);
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, AppStyleables.StyleableAttrs.CircleWheelView);
            highlighted = a.getBoolean(0, false);
            a.recycle();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupWheel(View rootView) {
        wheelImage = rootView.findViewById(R.id.iv_wheel);
        // The image is sized to the diameter so touch coordinates run from 0 to wheelSize on both
        // axes, which the zone tests in handleDirection rely on.
        wheelImage.setLayoutParams(new LayoutParams((int) wheelSize, (int) wheelSize));
        wheelImage.setImageResource(!highlighted ? R.drawable.wheel_none : R.drawable.wheel_none_h);

        wheelRadius = wheelSize / 2;
        // Returns true for every event so the image receives the whole gesture, including the
        // release. setListener must be called before the wheel is touched, because the callbacks
        // are invoked on listener directly.
        wheelImage.setOnTouchListener((v, event) -> {
            float x = event.getX();
            float y = event.getY();
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                handleDirection(x, y);
            } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                wheelImage.setImageResource(!highlighted ? R.drawable.wheel_none : R.drawable.wheel_none_h);
                listener.onRelease();
            }
            return true;
        });
    }

    /**
     * Each zone is a band middlePoint deep along one edge, spanning from middlePoint to wheelSize
     * minus middlePoint across it (c is zero). Example with wheelSize 320: wheelRadius is 160 and
     * middlePoint is 160*11/21, about 83.8. Up then needs x in (83.8, 236.2) and y in (0, 83.8).
     * Touches in the centre or the corners match no branch and fire nothing until onRelease.
     */
    private void handleDirection(float x, float y) {
        double middlePoint = wheelRadius * 11 / 21;
        double k = 1 - Math.sqrt(2) / 2;
        double c = wheelRadius * 0 * k; //圆的内部外切正方形的距离
        if (x > middlePoint && x < wheelSize - middlePoint && y > 0 && y < middlePoint + c) {
            wheelImage.setImageResource(!highlighted ? R.drawable.wheel_up : R.drawable.wheel_up_h);
            listener.onUp();
        } else if (x > 0 && x < middlePoint + c && y > middlePoint && y < wheelSize - middlePoint) {
            wheelImage.setImageResource(!highlighted ? R.drawable.wheel_left : R.drawable.wheel_left_h);
            listener.onLeft();
        } else if (x > middlePoint && x < wheelSize - middlePoint && y > wheelSize - middlePoint - c && y < wheelSize) {
            wheelImage.setImageResource(!highlighted ? R.drawable.wheel_down : R.drawable.wheel_down_h);
            listener.onDown();
        } else if (x > wheelSize - middlePoint - c && x < wheelSize && y > middlePoint && y < wheelSize - middlePoint) {
            wheelImage.setImageResource(!highlighted ? R.drawable.wheel_right : R.drawable.wheel_right_h);
            listener.onRight();
        }
    }

    /**
     * Adds 0.5 before truncating, to round to the nearest pixel; for example, 7dp at density 1.5
     * is 10.5, which becomes 11.
     */
    public static int toPx(Context context, float dpVal) {
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Must be set before the first touch, since every touch path calls the listener.
     */
    public void setListener(OnWheelListener listener) {
        this.listener = listener;
    }
}
