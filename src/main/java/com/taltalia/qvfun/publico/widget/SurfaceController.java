/*
 * Wraps a lazily created OpenGL surface view and an optional counter label in a frame that is
 * placed over other views by translation and sized through ConstraintLayout params. The frame is
 * meant to live in a ConstraintLayout: the two-argument constructor adds itself to one, and
 * setSize casts the current layout params to that type. Whenever either child is created, the
 * counter label is kept above the surface. Visibility changes are passed on to the surface. The
 * player core reference is only stored and returned here.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.taltalia.core.QvPlayerCore;
import com.taltalia.e.util.Logger;
import com.taltalia.qvfun.publico.util.ImageUtils;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import es.golmar.g2callplus.R;

public class SurfaceController extends FrameLayout {
    private MyGLSurfaceView surfaceView;
    private TextView countView;

    private QvPlayerCore player;

    public SurfaceController(Context context, ConstraintLayout parent) {
        super(context);
        parent.addView(this);
    }

    public SurfaceController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SurfaceController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The surface is created on the first call and reused afterwards. The counter is brought back
     * to the front because a surface view added later would otherwise be drawn over it.
     */
    public MyGLSurfaceView getSurfaceView() {
        if(surfaceView == null) {
            surfaceView = new MyGLSurfaceView(getContext());
            addView(surfaceView);
        }

        if (countView != null) {
            countView.bringToFront();
        }
        return surfaceView;
    }

    public QvPlayerCore getQvPlayerCore(){
        return player;
    }

    /**
     * The label is created once and placed on top. Each call only updates its colour and text, for
     * example 3 shows "3".
     */
    public void setCount(int count) {
        if(countView == null) {
            countView = new TextView(getContext());
            addView(countView);
            countView.bringToFront();
        }
        countView.setTextColor(getContext().getResources().getColor(R.color.white));
        countView.setText(String.valueOf(count));
    }

    /**
     * Uses the target's left and top, which are relative to the target's parent, as this frame's
     * translation, then matches the target's width and height.
     */
    public void alignTo(View view) {
        ImageUtils.logViewInfo(view);
        ImageUtils.logViewInfo(this);
        float l = view.getLeft();
        float t = view.getTop();
        setTranslationX(l);
        setTranslationY(t);
        setSize(view.getWidth(), view.getHeight());
    }

    public void translateBy(int xy, int dy) {
        setTranslationX(getTranslationX() + xy);
        setTranslationY(getTranslationY() + dy);
    }

    public void setPosition(int x, int y) {
        setTranslationX(x);
        setTranslationY(y);
    }

    public void setSize(int w, int h) {
        Logger.log("setSize: " + w + " " + h);
        // Existing params are reused when present, so other constraints are kept; fresh params are
        // created before the frame has any.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getLayoutParams();
        if(params == null) {
            params = new ConstraintLayout.LayoutParams(w, h);
        } else {
            params.width = w;
            params.height = h;
        }
        setLayoutParams(params);
        if (surfaceView != null) {
            // The surface's own params are resized in a posted runnable, which runs on the UI
            // thread after the current message, once the frame's new params are in place.
            post(() -> applySize(w, h));
        }
    }

    /**
     * Expects FrameLayout params on the surface, which it gets from being added to this frame in
     * getSurfaceView.
     */
    private void applySize(int w, int h) {
        FrameLayout.LayoutParams props = (FrameLayout.LayoutParams) surfaceView.getLayoutParams();
        props.width = w;
        props.height = h;
        surfaceView.setLayoutParams(props);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if(surfaceView != null) {
            surfaceView.setVisibility(visibility);
        }
    }

    public void setQvPlayerCore(QvPlayerCore player){
        this.player = player;
    }
}
