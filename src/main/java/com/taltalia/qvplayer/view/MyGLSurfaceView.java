/*
 * Wraps a GLFrameRenderer in a GL surface and turns touch input into its zoom and pan. Pinch
 * scales and drag moves the picture while zoom is enabled; press and double tap go to the touch
 * listener. Frame size reaches the renderer through mOnRatioChangedListener, and the view's own
 * size through the size listener.
 */
package com.taltalia.qvplayer.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;

/**
 * The play window: a GL surface drawing the decoded YUV frames through its GLFrameRenderer, with
 * pinch zoom, drag, tap and double-tap handling.
 */
public class MyGLSurfaceView extends GLSurfaceView {
    private final GLFrameRenderer renderer;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private boolean zoomEnabled = true;
    private boolean touchAble = true;
    private OnViewSizeChangeListener onViewSizeChangeListener;
    private OnSurfaceTouchEvent onSurfaceTouchEvent;
    public OnRatioChangedListener mOnRatioChangedListener;

    public interface OnSurfaceTouchEvent {
        void onDown();

        void onDoubleTap();
    }

    public interface OnViewSizeChangeListener {
        void onChange(int w, int h);
    }

    public interface OnRatioChangedListener {
        void onRationChanged(int width, int height);
    }

    public MyGLSurfaceView(Context context) {
        this(context, null);
    }

    public MyGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The renderer uses GLES 2.0 calls, and the version must be set before setRenderer.
        setEGLContextClientVersion(2);
        renderer = new GLFrameRenderer(this);
        setRenderer(renderer);
        // Draws only when requested, which the renderer does on each new frame or zoom change.
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        // Passes a new frame size on as the renderer's frame size; replacing this public field
        // stops that.
        mOnRatioChangedListener = (w, h) -> renderer.update(w, h);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (onSurfaceTouchEvent != null) onSurfaceTouchEvent.onDown();
                // Returning true on press lets the detector go on to deliver scroll and double
                // tap.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onSurfaceTouchEvent != null) onSurfaceTouchEvent.onDoubleTap();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Turns pixels into clip units where the view's width or height spans 2, e.g. a
                // 540-pixel drag to the right on a 1080-wide view moves the picture by 1.0; dx is
                // negated as the detector reports old minus new, and y is not as GL's y points up.
                if (zoomEnabled) renderer.move(-dx / getWidth() * 2, dy / getHeight() * 2);
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Each step multiplies the current zoom; the renderer clamps the result.
                if (zoomEnabled) renderer.scale(detector.getScaleFactor());
                return true;
            }
        });
    }

    public GLFrameRenderer getRenderer() {
        return renderer;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With touch turned off, events get only the default handling and no gestures.
        if (!touchAble) return super.onTouchEvent(event);
        // Both detectors see every event, and the view consumes all of them.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (onViewSizeChangeListener != null) onViewSizeChangeListener.onChange(w, h);
    }

    public boolean getZoomEnabled() {
        return zoomEnabled;
    }

    public void setZoomEnabled(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
        // Turning zoom off also resets scale and offsets, so no frame stays zoomed in.
        if (!zoomEnabled) renderer.resetZoom();
    }

    public void setTouchAble(boolean touchAble) {
        this.touchAble = touchAble;
    }

    public void setShowMode(int showMode) {
        // Mode 1 fits the frame keeping its aspect ratio; 0 stretches it over the surface.
        renderer.setFillMode(showMode);
    }

    /**
     * Fills the parent: width and height follow the parent's.
     */
    public void setParentParams() {
        ViewGroup.LayoutParams params = getLayoutParams();
        // A view with no layout params yet is left unchanged.
        if (params == null) return;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);
    }

    public void setOnViewSizeChangeListener(OnViewSizeChangeListener listener) {
        this.onViewSizeChangeListener = listener;
    }

    public void setOnSurfaceTouchEvent(OnSurfaceTouchEvent onSurfaceTouchEvent) {
        this.onSurfaceTouchEvent = onSurfaceTouchEvent;
    }
}
