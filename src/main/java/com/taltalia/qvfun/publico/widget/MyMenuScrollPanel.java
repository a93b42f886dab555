/*
 * Lays out a row of caller-supplied item views inside an inflated horizontal scroll panel and
 * spaces them evenly so a set number of items fill the visible width. It shows start and end
 * arrows when there are more items than that number. setItems fills the container, optionally
 * adding a divider image after each item but the last, then calls applyPadding at once if the item
 * width is known, or else posts a task on the first item to read its width after layout.
 * applyPadding works out one gap size, applies it to every item, turns scroll listening and touch
 * blocking on or off, and posts a measurement of the content width. onScrollOffsetChanged then
 * compares the scroll offset with contentWidth and scrollWidth to switch the arrows, mirrored in
 * RTL.
 */
package com.taltalia.qvfun.publico.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.taltalia.e.util.DisplayUtil;
import com.taltalia.e.util.Logger;
import com.taltalia.publico.utils.RtlUtils;
import com.taltalia.qvfun.publico.view.MenuScrollPanel;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrollable horizontal panel with configurable item width/padding.
 * Key behaviors:
 * 1) Caller sets items, show count, optional cut line.
 * 2) After layout, compute padding based on hs width and item width.
 * 3) Scroll listener toggles arrows.
 */
public class MyMenuScrollPanel extends ConstraintLayout implements MenuScrollPanel.ScrollListener {

    private Context context;

    private ImageView startArrow;

    private ImageView endArrow;

    private int edgeThreshold;//判断边缘有效距离

    /**
     * Read from RtlUtils on each setItems call; setItemSpacing and onScrollOffsetChanged use it to
     * mirror start and end.
     */
    private boolean isRtl;

    public interface ItemClickListener {
        void onClick(View view);
    }

    /**
     * Count of items meant to fit the visible width when scrolling; a list longer than this turns
     * scrolling on in setItems.
     */
    private int showNum = 6;
    /**
     * When positive, used in place of the scroll panel's measured width.
     */
    private int customWidth = 0;
    /**
     * Read once from the first item's laid-out width and reused by every later setItems; every
     * item is spaced as if it had this width.
     */
    private int itemWidth = 0;
    private List<View> items = new ArrayList<>();
    private ItemClickListener viewClickListener;

    private MenuScrollPanel scrollPanel;
    private LinearLayout itemContainer;
    /**
     * Lets applyPadding run only once per setItems call; setItems resets it to false.
     */
    private boolean isLayoutPending;
    private int scrollWidth;
    private boolean cutLineEnabled = false;
    private int contentWidth; // Measured content width
    private int verticalPadding;

    /**
     * Use margins instead of padding for item spacing.
     */
    private boolean marginMode = false;

    public MyMenuScrollPanel(Context context) {
        super(context);
    }

    public MyMenuScrollPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyMenuScrollPanel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setMarginMode(boolean marginMode) {
        this.marginMode = marginMode;
    }

    /**
     * Set items to be scrolled horizontally.
     * <p>Replaces current items if different.</p>
     *
     * @param views List of views to add.
     */
    public void setItems(List<View> views) {
        Logger.log("setItems " + views.size());
        // Same size with the identical reference at every position returns early, so listener,
        // cut-line or show-count changes made since then are not applied.
        if (items != null && items.size() == views.size()) {
            // Early exit: If items are identical references, don't re-add
            int samePos = 0;
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) == views.get(i)) {
                    samePos++;
                }
            }
            if (samePos == items.size()) {
                return;
            }
        }
        Logger.log("start set item");
        items.clear();
        items.addAll(views);
        isLayoutPending = false;
        isRtl = RtlUtils.isRTL();
        // With showNum 6, seven views scroll and six do not; null entries still count here.
        boolean needScroll = views.size() > showNum; // Exceeding show number -> enable scrolling
        itemContainer.removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            if (view == null) continue;
            // Bind click listener if provided
            if (viewClickListener != null) {
                // The listener is checked now, so setOnViewClickListener must be called before
                // setItems to take effect.
                view.setOnClickListener(v -> dispatchItemClick(v));
            }

            // Compute item width after first child is laid out
            if (i == 0 && itemWidth <= 0) {
                // Posting waits until the view is laid out, so getWidth returns its real width;
                // needScroll is captured for that later run.
                view.post(() -> applyItemWidth(view, needScroll));
            }

            itemContainer.addView(view);

            if (cutLineEnabled) {
                // The divider reuses this same LayoutParams object, so the centre gravity and any
                // margins set later apply to both the item and its divider.
                LinearLayout.LayoutParams imgParams = (LinearLayout.LayoutParams) view.getLayoutParams();
                if (i < items.size() - 1) {
                    ImageView cutLine = new ImageView(context);
                    imgParams.gravity = Gravity.CENTER;
                    cutLine.setLayoutParams(imgParams);
                    cutLine.setImageResource(R.drawable.icon_cut_line);
                    itemContainer.addView(cutLine);
                }
            }
        }

        // If width already known, apply paddings immediately
        if (itemWidth > 0) {
            // Width already known from an earlier call, so spacing is applied without waiting for
            // layout.
            applyPadding(itemWidth, needScroll);
        }
    }

    private void dispatchItemClick(View view) {
        // Forwards click to the item click listener.
        viewClickListener.onClick(view);
    }


    private void applyItemWidth(View view, boolean needScroll) {
        // Only the first measurement is kept; later posts reuse it.
        if (itemWidth <= 0) {
            itemWidth = view.getWidth(); // Get width
        }
        applyPadding(itemWidth, needScroll);
    }


    public void setCustomWidth(int customWidth) {
        this.customWidth = customWidth;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public void setNeedCutLine(boolean needCutLine) {
        cutLineEnabled = needCutLine;
    }

    public void setOnViewClickListener(ItemClickListener listener) {
        viewClickListener = listener;
    }


    private void init(Context context) {
        this.context = context;
        edgeThreshold = DisplayUtil.dpToPx(context, 10.0F); // 10dp convert to px
        verticalPadding = DisplayUtil.dpToPx(context, 0.0F);
        LayoutInflater.from(context).inflate(R.layout.publico_menu_scroll_panel, this, true);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void applyPadding(int itemWidth, boolean needScroll) {
        // A second call before the next setItems is ignored.
        if (isLayoutPending) return;
        isLayoutPending = true;
        int showNum;
        if (needScroll) {
            showNum = this.showNum; // Scrollable -> fixed show count
        } else {
            // Not scrollable -> show all items
            if (cutLineEnabled) {
                // With dividers the container holds 2n-1 children, so n is recovered as count/2+1;
                // for example, 4 items give 7 children, and 7/2+1 = 4.
                showNum = (itemContainer.getChildCount() / 2) + 1;
            } else {
                showNum = itemContainer.getChildCount();
            }
        }

        // An empty container without dividers returns here and leaves isLayoutPending set.
        if (showNum <= 0) {
            return;
        }

        // Compute horizontal scroll width (customWidth > 0 set manually, else use panel width)
        scrollWidth = customWidth > 0 ?
                customWidth :
                (scrollPanel.getWidth());

        // Calculate left and right padding
        int sidePadding = (scrollWidth - (itemWidth * showNum)) / (showNum + 1);
        // The leftover width is split into showNum+1 equal gaps: for example, scrollWidth 720,
        // itemWidth 100 and showNum 6 give (720-600)/7 = 17. Integer division truncates, and the
        // value goes negative when the items are wider than the panel.
        Logger.log("reset hsWidth " + scrollWidth + " view " + itemWidth + " padding = " + sidePadding);
        // Arrows only react to scrolling when the list is long enough to scroll.
        scrollPanel.setScrollListener(needScroll ? this : null);
        // The handler returns !needScroll: when the list does not scroll, touches are consumed so
        // the panel cannot move; when it scrolls, they pass through.
        scrollPanel.setOnTouchListener((v, event) -> isTouchEnabled(needScroll, v, event));

        startArrow.setVisibility(needScroll ? VISIBLE : GONE);
        endArrow.setVisibility(needScroll ? VISIBLE : GONE);

        // Apply spacing to each item
        for (int i = 0; i < items.size(); i++) {
            View itemView = items.get(i);
            if (itemView == null) continue;

            // The end items get a full gap on their outer side, and neighbouring halves add up to
            // one gap between items: with 17, the first item gets 17/8, middle items 8/8 and the
            // last 8/17.
            if (i == 0) {
                setItemSpacing(itemView, sidePadding, (sidePadding / 2));
            } else if (i == items.size() - 1) {
                setItemSpacing(itemView, (sidePadding / 2), sidePadding);
            } else {
                setItemSpacing(itemView, (sidePadding / 2), (sidePadding / 2));
            }
        }
        // Content width is only known after the new spacing has been laid out.
        scrollPanel.post(this::measureContent);
    }

    private void measureContent() {
        // Reads the panel's first child as the content whose width bounds scrolling.
        contentWidth = scrollPanel.getChildAt(0).getWidth();
        Logger.log("content width = " + contentWidth + " hsWidth = " + scrollWidth);
    }

    /**
     * Returning true consumes the event; the MotionEvent and view are unused.
     */
    @SuppressLint("ClickableViewAccessibility")
    private static boolean isTouchEnabled(boolean needScroll, View v, MotionEvent motionEvent) {
        // Disable touch if not scrolling
        return !needScroll;
    }


    /**
     * Apply inner or outer spacing to each child item.
     * <p>Uses margins in margin mode, otherwise padding.</p>
     *
     * @param view      Current subview
     * @param spacingLR Start spacing
     * @param spacingRL End spacing
     */
    private void setItemSpacing(View view, int spacingLR, int spacingRL) {
        // Margin mode changes the shared LayoutParams, so any divider next to the item gets the
        // same margins.
        if (marginMode) {
            LinearLayout.LayoutParams itemLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            itemLayoutParams.setMarginStart(spacingLR);
            itemLayoutParams.setMarginEnd(spacingRL);
            if (!isRtl) {
                itemLayoutParams.setMargins(spacingLR, verticalPadding, spacingRL, verticalPadding);
            } else {
                itemLayoutParams.setMargins(spacingRL, verticalPadding, spacingLR, verticalPadding);
            }
            // Changing the LayoutParams in place does not trigger a new layout by itself.
            view.requestLayout();

        } else {
            // setPadding takes physical left and right, so in RTL the start spacing goes on the
            // right.
            if (!isRtl) {
                view.setPadding(spacingLR, verticalPadding, spacingRL, verticalPadding);
            } else {
                view.setPadding(spacingRL, verticalPadding, spacingLR, verticalPadding);
            }
        }
    }


    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Views must be bound here before setItems or applyPadding use the container, panel or
        // arrows.
        bindViews();
        setupListeners();
        setupDefaults();
    }

    private void bindViews() {
        scrollPanel = findViewById(R.id.hsv_list);
        itemContainer = findViewById(R.id.ll_list);
        startArrow = findViewById(R.id.iv_start_pull);
        endArrow = findViewById(R.id.iv_end_pull);
    }

    /**
     * Handle arrows visibility based on scroll offset and RTL direction.
     */
    @Override
    public void onScrollOffsetChanged(int scrollDistance) {
        // Example with contentWidth 1000, scrollWidth 720 and an edge of 30: offsets below 30 hide
        // the start arrow, 30 to 250 show both, and above 250 hide the end arrow.
        if (!isRtl) {
            if (scrollDistance < edgeThreshold) {
                // Near start
                startArrow.setVisibility(GONE);
                endArrow.setVisibility(VISIBLE);
            } else if (scrollDistance <= (contentWidth - scrollWidth - edgeThreshold)) {
                // Middle
                startArrow.setVisibility(VISIBLE);
                endArrow.setVisibility(VISIBLE);
            } else if (scrollDistance > (contentWidth - scrollWidth - edgeThreshold)) {
                // Near end
                startArrow.setVisibility(VISIBLE);
                endArrow.setVisibility(GONE);
            }
        } else {
            // The RTL branch reverses the LTR arrow choice at each end.
            if (scrollDistance < edgeThreshold) {
                // All three at zero means nothing has been measured yet, so the LTR starting state
                // is shown.
                if (scrollDistance == 0 && contentWidth == 0 && scrollWidth == 0) {
                    // Nothing measured yet
                    startArrow.setVisibility(GONE);
                    endArrow.setVisibility(VISIBLE);
                } else {
                    startArrow.setVisibility(VISIBLE);
                    endArrow.setVisibility(GONE);
                }
            } else if (scrollDistance <= (contentWidth - scrollWidth - edgeThreshold)) {
                startArrow.setVisibility(VISIBLE);
                endArrow.setVisibility(VISIBLE);
            } else if (scrollDistance > (contentWidth - scrollWidth - edgeThreshold)) {
                startArrow.setVisibility(GONE);
                endArrow.setVisibility(VISIBLE);
            }
        }
    }

    private void setupListeners() {

    }

    private void setupDefaults() {

    }

}
