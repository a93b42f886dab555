// Stand-in for com.wuhenzhizao:titlebar's CommonTitleBar (not served): back button, centred title, right button.
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wuhenzhizao.titlebar.utils.ScreenUtils;

public class CommonTitleBar extends RelativeLayout {
    public static final int ACTION_LEFT_BUTTON = 2;

    private final ImageButton leftImageButton;
    private final TextView centerTextView;
    private final ImageButton rightImageButton;
    private View rightCustomView;
    private OnTitleBarListener listener;

    public CommonTitleBar(Context context, AttributeSet attrs) {
        // No title text, images or bar type are read from attrs, unlike the library, which sets
        // the bar up from its layout attributes.
        super(context, attrs);
        int height = ScreenUtils.dp2PxInt(context, 44);
        leftImageButton = new ImageButton(context);
        leftImageButton.setBackgroundColor(0);
        leftImageButton.setOnClickListener(v -> {
            if (listener != null) listener.onClicked(v, ACTION_LEFT_BUTTON, null);
        });
        LayoutParams lp = new LayoutParams(height, height);
        lp.addRule(ALIGN_PARENT_START);
        addView(leftImageButton, lp);

        centerTextView = new TextView(context);
        centerTextView.setGravity(Gravity.CENTER);
        centerTextView.setTextSize(18);
        centerTextView.setSingleLine();
        lp = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
        lp.addRule(CENTER_IN_PARENT);
        addView(centerTextView, lp);

        // The right button never reports clicks, and neither does the title; the library sends
        // their clicks to the listener too.
        rightImageButton = new ImageButton(context);
        rightImageButton.setBackgroundColor(0);
        lp = new LayoutParams(height, height);
        lp.addRule(ALIGN_PARENT_END);
        addView(rightImageButton, lp);
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    public ImageButton getLeftImageButton() {
        return leftImageButton;
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public ImageButton getRightImageButton() {
        return rightImageButton;
    }

    public TextView getRightTextView() {
        // Always null here; the library returns its right text view when the right side is set up
        // as text.
        return null;
    }

    public View getRightCustomView() {
        return rightCustomView;
    }

    public void setRightView(View view) {
        if (rightCustomView != null) removeView(rightCustomView);
        rightCustomView = view;
        rightImageButton.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_END);
        lp.addRule(CENTER_VERTICAL);
        addView(view, lp);
    }

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }
}
