package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import es.golmar.g2callplus.R;

/**
 * Header area over the input forms, showing the app icon. The screens collapse it while the
 * keyboard is up.
 */
public class MyTitleBackground extends FrameLayout {
    public MyTitleBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.ic_icon_app);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        icon.setPadding(0, pad, 0, pad);
        addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
