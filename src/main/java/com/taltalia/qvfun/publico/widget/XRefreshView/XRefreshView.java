package com.taltalia.qvfun.publico.widget.XRefreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Pull-to-refresh container around one list. Pulling down while the list is at its top refreshes;
 * pulling up at its bottom loads more when that is enabled. The content follows the finger at half
 * speed and springs back on release; no new pull starts until the caller stops the running one.
 */
public class XRefreshView extends LinearLayout {
    /** a() refreshes, b() loads more. */
    public interface a_2 {
        void a();

        void b();
    }

    public interface OnTopRefreshTime {
        boolean isTop();
    }

    public interface OnBottomLoadMoreTime {
        boolean isBottom();
    }

    private final int touchSlop;
    private final int threshold;
    private a_2 listener;
    private OnTopRefreshTime topRefreshTime;
    private OnBottomLoadMoreTime bottomLoadMoreTime;
    private boolean pullLoadEnable;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean dragging;
    private boolean pullingDown;
    private long lastRefreshTime;
    private float downY;
    private float lastY;
    private int offset;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public void setXRefreshViewListener(a_2 listener) {
        this.listener = listener;
    }

    public void setOnTopRefreshTime(OnTopRefreshTime topRefreshTime) {
        this.topRefreshTime = topRefreshTime;
    }

    public void setOnBottomLoadMoreTime(OnBottomLoadMoreTime bottomLoadMoreTime) {
        this.bottomLoadMoreTime = bottomLoadMoreTime;
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
    }

    /** Restores the time of the last refresh. */
    public void a(long time) {
        lastRefreshTime = time;
    }

    /** Stops loading more. */
    public void b() {
        loadingMore = false;
    }

    /** Stops refreshing and records the time it ended. */
    public void c() {
        if (refreshing) {
            refreshing = false;
            lastRefreshTime = System.currentTimeMillis();
        }
    }

    /** Puts the content back in place. */
    public void d() {
        moveTo(0);
    }

    public long getLastRefreshTime() {
        return lastRefreshTime;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && !dragging) {
            startDrag(ev);
        }
        return dragging;
    }

    /** Reached without interception only when no child took the touch, e.g. an empty list. */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging || startDrag(ev)) {
                    int step = (int) ((ev.getY() - lastY) / 2);
                    moveTo(offset + step);
                    lastY += step * 2;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    release();
                }
                break;
            default:
                break;
        }
        return true;
    }

    private boolean startDrag(MotionEvent ev) {
        float dy = ev.getY() - downY;
        if (refreshing || loadingMore) {
            return false;
        }
        if (dy > touchSlop && topRefreshTime != null && topRefreshTime.isTop()) {
            dragging = pullingDown = true;
        } else if (dy < -touchSlop && pullLoadEnable && bottomLoadMoreTime != null && bottomLoadMoreTime.isBottom()) {
            dragging = true;
            pullingDown = false;
        }
        lastY = ev.getY();
        return dragging;
    }

    private void release() {
        dragging = false;
        if (pullingDown && offset >= threshold) {
            refreshing = true;
            listener.a();
        } else if (!pullingDown && -offset >= threshold) {
            loadingMore = true;
            listener.b();
        }
        moveTo(0);
    }

    private void moveTo(int newOffset) {
        offset = pullingDown ? Math.max(0, newOffset) : Math.min(0, newOffset);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }
}
