/*
 * Lays out the play windows as a strip of pages: reset pulls every window view from the
 * PlayWindowManager, onMeasure sizes each to one grid cell and makes the strip page width times
 * page count wide, and onLayout places window i by its page and its slot in that page. The
 * manager's grid size is both the column and the row count per page. The container supplies the
 * page width, so it must be set before layout.
 */
package com.taltalia.qvfun.publico.widget.playwindow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.taltalia.qvfun.preview.adapter.PlayWindowManager;

/**
 * The play windows behind PagedDragDropGrid: child i is window i. Each page is as wide as the
 * container and holds the adapter's page size of windows in a square grid; pages lie side by side.
 */
public class DragDropGrid extends ViewGroup {
    final LayoutCalculator layoutCalculator = new LayoutCalculator();
    private PageCountProvider adapter;
    private PagedDragDropGrid container;

    class LayoutCalculator {
        int getPageWidth(int page) {
            return container.getWidth();
        }
    }

    public DragDropGrid(Context context) {
        super(context);
    }

    public void setAdapter(PageCountProvider adapter) {
        this.adapter = adapter;
    }

    public void setContainer(PagedDragDropGrid container) {
        this.container = container;
    }

    /** Takes the windows from the adapter again, for a new window count or size. */
    public void reset(boolean animate) {
        removeAllViews();
        if (adapter instanceof PlayWindowManager) {
            PlayWindowManager manager = (PlayWindowManager) adapter;
            for (int i = 0; i < manager.getTotalItems(); i++) {
                View cell = manager.getItemView(i);
                // A view can have only one parent and addView throws if it already has one, so a
                // window still held by another layout is detached first.
                if (cell.getParent() != null) {
                    ((ViewGroup) cell.getParent()).removeView(cell);
                }
                addView(cell);
            }
        }
        requestLayout();
    }

    private int columns() {
        return adapter instanceof PlayWindowManager ? Math.max(1, ((PlayWindowManager) adapter).getGridSize()) : 1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int pageWidth = container != null && container.getWidth() > 0 ? container.getWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int columns = columns();
        for (int i = 0; i < getChildCount(); i++) {
            // Each cell gets exactly a columns-th of the page width and of the full height, e.g.
            // 540 by 360 px for 2 columns in a 1080 by 720 page.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(pageWidth / columns, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height / columns, MeasureSpec.EXACTLY));
        }
        int pages = adapter == null ? 1 : Math.max(1, adapter.getPageCount());
        setMeasuredDimension(pageWidth * pages, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = columns();
        int perPage = columns * columns;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // With 2 columns a page holds 4 windows; window 5 is on page 1 at slot 1, so row 0,
            // column 1, giving left = 1 * 1080 + 1 * 540 in a 1080 px page.
            int page = i / perPage;
            int inPage = i % perPage;
            int left = page * layoutCalculator.getPageWidth(page) + inPage % columns * child.getMeasuredWidth();
            int top = inPage / columns * child.getMeasuredHeight();
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }
}
