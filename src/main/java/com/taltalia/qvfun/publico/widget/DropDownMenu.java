/*
 * Vertical container holding a horizontal tab bar, a divider line under it and a content frame
 * filling the rest, styled from up to ten attributes. The three-argument constructor reads the
 * attributes and then adds those three children at indices 0, 1 and 2. getTabView treats each tab
 * as a CardView whose first child is a TextView. setTabText relabels the tab at
 * currentTabPosition, which stays -1 until setCurrent_tab_position is called.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.taltalia.qvfun.AppStyleables;

import es.golmar.g2callplus.R;

public class DropDownMenu extends LinearLayout {
    public interface OnTabClickListener {
    }

    // 顶部菜单布局
    private LinearLayout tabBar;
    private FrameLayout contentContainer;
    /**
     * -1 means no tab is chosen, and setTabText then does nothing.
     */
    private int currentTabPosition = -1; // 当前选中的tab
    /**
     * Colour fields are ARGB ints, kept as defaults when the matching attribute is absent.
     */
    private int normalTextColor = 0xffcccccc;
    private int selectedTextColor = 0xff890c85;
    private int pressedTextColor = 0xff111111;
    private int maskColor = 0x88888888;
    /**
     * Without the attribute this stays 14 pixels, because getDimensionPixelSize returns the
     * fallback unconverted.
     */
    private int tabTextSize = 14;
    private int tabBackgroundRes;
    private int popupBackgroundRes;
    public OnTabClickListener tabClickListener;
    private float dividerWeight = 0.5f;

    public DropDownMenu(Context context) {
        super(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        // Delegates so that the attribute reading and child building run, with default style 0.
        this(context, attrs, 0);
    }

    public DropDownMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);

        // 从 attrs 中读取属性
        TypedArray a = context.obtainStyledAttributes(attrs, AppStyleables.StyleableAttrs.DropDownMenu);

        // Attribute indices: 0 normal text colour, 1 mask, 2 tab background colour, 3 divider
        // weight, 4 tab background resource, 5 text size, 6 popup background, 7 selected colour, 8
        // pressed colour, 9 divider colour. The divider colour defaults to the transparent colour
        // resource.
        int dividerColor = a.getColor(9, getResources().getColor(R.color.transparent));
        normalTextColor = a.getColor(0, normalTextColor);
        selectedTextColor = a.getColor(7, selectedTextColor);
        pressedTextColor = a.getColor(8, pressedTextColor);
        int tabBackgroundColor = a.getColor(2, 0xffffffff);
        maskColor = a.getColor(1, maskColor);
        tabTextSize = a.getDimensionPixelSize(5, tabTextSize);
        tabBackgroundRes = a.getResourceId(4, tabBackgroundRes);
        popupBackgroundRes = a.getResourceId(6, popupBackgroundRes);
        dividerWeight = a.getFloat(3, dividerWeight);

        a.recycle();

        // 初始化TabMenu
        tabBar = new LinearLayout(context);
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tabBar.setOrientation(HORIZONTAL);
        tabBar.setBackgroundColor(tabBackgroundColor);
        tabBar.setLayoutParams(params);
        // Child order is fixed: tab bar at 0, divider at 1, content at 2. Tab lookups index into
        // tabBar, not into this layout.
        addView(tabBar, 0);

        // 添加底部分隔线
        View dividerBottom = new View(getContext());
        // Divider height is 0.5dp rounded, so it is at least 1 pixel even at density 1.0, where
        // 0.5+0.5 truncates to 1.
        LayoutParams diverParams = new LayoutParams(LayoutParams.MATCH_PARENT, dpToPx(0.5f));

        dividerBottom.setLayoutParams(diverParams);
        dividerBottom.setBackgroundColor(dividerColor);
        addView(dividerBottom, 1);

        // 添加内容FrameLayout
        contentContainer = new FrameLayout(context);
        contentContainer.setLayoutParams(
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(contentContainer, 2);
    }

    public void setTabText(String text) {
        if (currentTabPosition != -1) {
            TextView tabText = getTabView(currentTabPosition);
            tabText.setText(text);
        }
    }

    /**
     * position must be a valid index in tabBar, and the child there must be a CardView whose first
     * child is a TextView, or the casts fail.
     */
    private TextView getTabView(int position) {
        CardView cardView = (CardView) tabBar.getChildAt(position);
        return (TextView) cardView.getChildAt(0);
    }

    public void setTabClickable(boolean clickable) {
        // Visits only even indices (0, 2, 4 and so on), so children at odd indices keep their
        // clickable state.
        for (int i = 0; i < tabBar.getChildCount(); i = i + 2) {
            View tabView = tabBar.getChildAt(i);
            tabView.setClickable(clickable);
        }
    }

    /**
     * Adds 0.5 before truncating, to round to the nearest pixel; for example, 0.5dp at density 3.0
     * is 1.5, which becomes 2.
     */
    public int dpToPx(final float dpValue) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics()) + 0.5);
    }

    /**
     * Only stores the index, which setTabText then uses; no tab is redrawn here.
     */
    public void setCurrent_tab_position(int position) {
        this.currentTabPosition = position;
    }

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        this.tabClickListener = onTabClickListener;
    }
}
