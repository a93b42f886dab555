/*
 * Pages are measured in RecyclerView widths from the horizontal scroll offset, not from item
 * positions. currentPage is kept by three paths: a fling moves it one page ahead or back,
 * scrollToPage sets it directly, and when scrolling comes to rest the scroll listener sets it to
 * the page nearest the offset; setPage calls the listener only on a real change.
 */
package com.taltalia.qvfun.publico.widget.snap;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

/**
 * Snaps a horizontal RecyclerView to whole pages of its own width, one page per fling, and tells
 * the listener when the page changes.
 */
public class PageSnapHelper extends SnapHelper {
    public interface OnPageChangeListener {
        void onPageChanged(int currentPage);
    }

    private RecyclerView recyclerView;
    private OnPageChangeListener pageChangeListener;
    private int currentPage;

    @Override
    public void attachToRecyclerView(RecyclerView rv) {
        super.attachToRecyclerView(rv);
        recyclerView = rv;
        if (rv != null) {
            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && view.getWidth() > 0) {
                        // Rounds to the nearest page: offset 1600 in a 1000 px wide list gives
                        // (1600 + 500) / 1000 = page 2.
                        setPage((view.computeHorizontalScrollOffset() + view.getWidth() / 2) / view.getWidth());
                    }
                }
            });
        }
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /** For a new layout manager, which starts at page 0. */
    public void reset() {
        currentPage = 0;
    }

    public void scrollToPage(int page) {
        // Posted so the scroll runs after any pending layout; the page is recorded and reported at
        // once, before the list has moved.
        recyclerView.post(() -> recyclerView.scrollBy(page * recyclerView.getWidth()
                - recyclerView.computeHorizontalScrollOffset(), 0));
        setPage(page);
    }

    private void setPage(int page) {
        if (page != currentPage) {
            currentPage = page;
            if (pageChangeListener != null) {
                pageChangeListener.onPageChanged(page);
            }
        }
    }

    @Override
    public boolean onFling(int velocityX, int velocityY) {
        int width = recyclerView.getWidth();
        if (width == 0 || Math.abs(velocityX) < recyclerView.getMinFlingVelocity()) {
            return false;
        }
        // Positive velocity moves to the next page, negative to the previous; the result never
        // goes below page 0.
        int page = Math.max(0, currentPage + (velocityX > 0 ? 1 : -1));
        recyclerView.smoothScrollBy(page * width - recyclerView.computeHorizontalScrollOffset(), 0);
        return true;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int width = recyclerView.getWidth();
        int offset = recyclerView.computeHorizontalScrollOffset();
        // Distance to the nearest page edge: width 1000 and offset 1600 give 2000 - 1600 = 400 px
        // forward.
        return new int[]{width == 0 ? 0 : (offset + width / 2) / width * width - offset, 0};
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return layoutManager.getChildCount() > 0 ? layoutManager.getChildAt(0) : null;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // No target position, since onFling does its own paging by offset.
        return RecyclerView.NO_POSITION;
    }
}
