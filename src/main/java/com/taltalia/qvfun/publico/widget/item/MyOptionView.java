/*
 * Builds the whole row in code: one horizontal LinearLayout whose children, in screen order, are
 * the start icon, a vertical name column that takes the spare width, the end text, end icon, arrow
 * and switch. The helpers addImage and addText create and append each child with its starting
 * visibility, so the order of their calls in the constructor is the order on screen. The name can
 * come from android:text in XML or later from setName; the other parts appear only when their
 * setter receives a non-empty value.
 */
package com.taltalia.qvfun.publico.widget.item;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.golmar.g2callplus.R;

/**
 * Settings row: icon, name over an optional sub name, end text, end icon, then an arrow or, once a
 * switch status is set, an on/off switch. The switch only shows the status it is given.
 */
public class MyOptionView extends FrameLayout {
    public interface OnSwitchStatusChangeListener {
        void onChange(boolean on);
    }

    private final ImageView ivIcon;
    private final TextView tvName;
    private final TextView tvSubName;
    private final TextView tvNameEnd;
    private final ImageView ivEndIcon;
    private final ImageView ivArrow;
    private final ImageView ivSwitch;
    private OnSwitchStatusChangeListener switchListener;

    public MyOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinimumHeight(dp(56));
        row.setPadding(dp(16), dp(8), dp(16), dp(8));
        ivIcon = addImage(row, GONE);
        // setPaddingRelative replaces all four sides, so the 8 dp start gap addImage gave the icon
        // becomes an 8 dp end gap before the names.
        ivIcon.setPaddingRelative(0, 0, dp(8), 0);
        LinearLayout names = new LinearLayout(context);
        names.setOrientation(LinearLayout.VERTICAL);
        tvName = addText(names, 15, R.color.textcolor, VISIBLE);
        tvSubName = addText(names, 13, R.color.grey, GONE);
        // Width 0 with weight 1 makes the names column take all the width the end items leave,
        // which pushes those items to the end edge.
        row.addView(names, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        tvNameEnd = addText(row, 13, R.color.grey, GONE);
        ivEndIcon = addImage(row, GONE);
        ivArrow = addImage(row, VISIBLE);
        ivArrow.setImageResource(R.drawable.icon_arrow_rightward);
        ivSwitch = addImage(row, GONE);
        addView(row, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Reads the standard android:text attribute of the XML tag as the initial name; the array
        // is recycled right after, as TypedArray requires.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        tvName.setText(a.getText(0));
        a.recycle();
    }

    /**
     * Converts dp to pixels and truncates: 16 dp at density 2.75 gives 44 px.
     */
    private int dp(float v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private ImageView addImage(LinearLayout parent, int visibility) {
        ImageView view = new ImageView(getContext());
        view.setVisibility(visibility);
        view.setPaddingRelative(dp(8), 0, 0, 0);
        parent.addView(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        return view;
    }

    private TextView addText(LinearLayout parent, int sp, int color, int visibility) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(getResources().getColor(color));
        view.setVisibility(visibility);
        parent.addView(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        return view;
    }

    public void setName(String name) {
        tvName.setText(name);
    }

    public void setNameEnd(String text) {
        tvNameEnd.setText(text);
        // A null or empty text hides the view, so it takes no room in the row.
        tvNameEnd.setVisibility(text == null || text.isEmpty() ? GONE : VISIBLE);
    }

    public void setNameEnd(int resId) {
        setNameEnd(getContext().getString(resId));
    }

    public void setSubName(String subName) {
        tvSubName.setText(subName);
        tvSubName.setVisibility(subName == null || subName.isEmpty() ? GONE : VISIBLE);
    }

    /**
     * Returns the set text even while the sub name is hidden.
     */
    public String getSubName() {
        return tvSubName.getText().toString();
    }

    /** 0 hides the icon. */
    public void setIcon(int resId) {
        ivIcon.setImageResource(resId);
        ivIcon.setVisibility(resId == 0 ? GONE : VISIBLE);
    }

    /** 0 hides the end icon. */
    public void setEndIcon(int resId) {
        ivEndIcon.setImageResource(resId);
        ivEndIcon.setVisibility(resId == 0 ? GONE : VISIBLE);
    }

    public void setShowArrow(boolean show) {
        ivArrow.setVisibility(show ? VISIBLE : GONE);
    }

    /** Shows the switch in place of the arrow and tells the listener, changed or not. */
    public void setSwitchStatus(boolean on) {
        // Once this runs the arrow stays hidden until setShowArrow(true) is called.
        ivArrow.setVisibility(GONE);
        ivSwitch.setVisibility(VISIBLE);
        ivSwitch.setImageResource(on ? R.drawable.btn_switch_on : R.drawable.btn_switch_off);
        if (switchListener != null) {
            switchListener.onChange(on);
        }
    }

    public void setOnSwitchStatusChangeListener(OnSwitchStatusChangeListener listener) {
        this.switchListener = listener;
    }
}
