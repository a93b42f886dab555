/*
 * HorizontalScrollView with its scroll bar hidden that passes each new horizontal offset to the
 * registered listener.
 */
package com.taltalia.qvfun.publico.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroll panel that reports its scroll offset to a listener.
 */
public class MenuScrollPanel extends HorizontalScrollView {
    public interface ScrollListener {
        void onScrollOffsetChanged(int scrollDistance);
    }

    private ScrollListener scrollListener;

    public MenuScrollPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
    }

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            // l is the new left scroll position in pixels; the vertical values are ignored, and
            // with no listener set scrolling simply goes unreported.
            scrollListener.onScrollOffsetChanged(l);
        }
    }
}
