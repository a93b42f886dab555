/*
 * Builds a menu cell in code: a vertical column, centred and padded, holding an ImageView above a
 * TextView, placed full width inside the frame. Callers fill it only through setIcon and setName,
 * which both take resource ids, so nothing is read from XML.
 */
package com.taltalia.qvfun.publico.widget.item;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Device function menu item: an icon over its name.
 */
public class MyDeviceFunctionView extends FrameLayout {
    private final ImageView ivIcon;
    private final TextView tvName;

    public MyDeviceFunctionView(Context context) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER);
        // 8 dp in pixels, truncated; at density 3 this is 24 px on each side.
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        column.setPadding(pad, pad, pad, pad);
        ivIcon = new ImageView(context);
        column.addView(ivIcon, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvName = new TextView(context);
        tvName.setGravity(Gravity.CENTER);
        column.addView(tvName, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(column, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setIcon(int resId) {
        ivIcon.setImageResource(resId);
    }

    public void setName(int resId) {
        tvName.setText(resId);
    }
}
