/*
 * A TextView that always reports itself as focused and ignores focus-loss callbacks. This keeps
 * marquee scrolling, which TextView runs only for focused or selected views, going on views that
 * never really hold focus, including several at once.
 */
package com.taltalia.qvfun.publico.util;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class MyMarqueeTextView extends AppCompatTextView {
    public MyMarqueeTextView(Context context) {
        super(context);
    }

    public MyMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean isFocused() {
        // Returning true all the time is what starts the marquee, whatever the real focus state.
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction,
                                  Rect previouslyFocusedRect) {
        // Losing focus is not passed to the superclass, so the marquee is not stopped when focus
        // moves to another view.
        if (focused)
            super.onFocusChanged(focused, direction, previouslyFocusedRect);
    }

    @Override
    public void onWindowFocusChanged(boolean focused) {
        // In the same way, losing window focus, for example when a dialog opens, is not passed on
        // and does not pause the marquee.
        if (focused)
            super.onWindowFocusChanged(focused);
    }
}
