/*
 * Draws 27 index labels, A to Z and #, each centred in an equal band of the view's height, and
 * maps a touch's y position to the band under it. The selected field links the two: onTouchEvent
 * sets it and redraws, and onDraw paints that label blue and the rest grey.
 */
package com.taltalia.qvfun.publico.widget.sidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Letter index down the side of a list: touching or sliding over a letter reports its index and
 * letter to the select listener; the touched letter is drawn highlighted.
 */
public class SideBar extends View {
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SidebarSelectListener selectListener;
    private int selected = -1;

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(11 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setSidebarSelectListener(SidebarSelectListener listener) {
        this.selectListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == selected ? Color.BLUE : Color.GRAY);
            // Subtracting half of ascent plus descent moves the baseline so the glyphs sit centred
            // in the band.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2 - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The clamp keeps a finger dragged above or below the view on A or #; e.g. y 100 in a 540
        // px view gives 100 / 540 * 27 = 5, the letter F.
        int index = Math.max(0, Math.min(LETTERS.length - 1, (int) (event.getY() / getHeight() * LETTERS.length)));
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            index = -1;
        } else if (index != selected && selectListener != null) {
            selectListener.onSelectStr(index, LETTERS[index]);
        }
        selected = index;
        invalidate();
        return true;
    }
}
