/*
 * Card whose look is drawn by an inflated inner layout: an icon image on top of a background
 * frame. Icon, background, padding and selection are routed to those inner views instead of the
 * card itself. init inflates the layout, reads up to three styled attributes and sets a default
 * corner radius. A second background and a second icon can be stored ahead of time;
 * setSecondBackgroundMode then swaps between them and the default selector background plus the
 * remembered primary icon.
 */
package com.taltalia.qvfun.publico.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.taltalia.qvfun.AppStyleables;

import es.golmar.g2callplus.R;

public class MyImageCardView extends CardView {
    private ImageView iconView;
    private FrameLayout backgroundLayout;
    /**
     * Last icon set through setIcon, kept so that leaving second mode can restore it after the
     * second icon replaced it.
     */
    private Drawable iconDrawable;
    private int secondBackgroundRes;
    private boolean secondMode;
    private int secondIconRes;

    public MyImageCardView(Context context) {
        super(context);
        init(context, null);
    }

    public MyImageCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public MyImageCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public void setSecondBackground(int res) {
        this.secondBackgroundRes = res;
    }

    /**
     * Call setSecondBackground and setSecondIcon first, because values stored later only take
     * effect when this runs again. With no second background stored (0), the alternate selector
     * drawable is used. Icons are swapped only when a second icon is stored, so a card without one
     * keeps the same icon in both modes.
     */
    public void setSecondBackgroundMode(boolean bool) {
        this.secondMode = bool;
        if (secondMode) {
            backgroundLayout.setBackgroundResource(secondBackgroundRes == 0 ? R.drawable.publico_selector_btn_bg2 : secondBackgroundRes);
            if (secondIconRes != 0) {
                iconView.setImageResource(secondIconRes);
            }
        } else {
            backgroundLayout.setBackgroundResource(R.drawable.publico_selector_btn_bg);
            if (secondIconRes != 0) {
                iconView.setImageDrawable(iconDrawable);
            }
        }
    }

    public void setSecondIcon(int res) {
        this.secondIconRes = res;
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.custom_image_card, this, true);
        iconView = findViewById(R.id.iv_icon);
        backgroundLayout = findViewById(R.id.fl_background);

        // Without XML attributes only the inflated defaults remain, and the default corner radius
        // below is not applied either.
        if (attrs == null) return;

        // Attribute indices used below: 0 is the background drawable, 1 the icon and 2 the padding
        // dimension.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppStyleables.StyleableAttrs.MyImageCardView);

        // 设置 padding
        int padding = (int) typedArray.getDimension(2, 0);
        // A padding of 0 leaves the padding from the inflated layout as it is.
        if (padding != 0) {
            backgroundLayout.setPadding(padding, padding, padding, padding);
        }

        // 设置 icon
        setIcon(typedArray.getDrawable(1));

        // 设置 background
        Drawable background = typedArray.getDrawable(0);
        if (background != null) {
            setBackground(background);
        }

        typedArray.recycle();

        // 设置默认的圆角
        setRadius(getResources().getDimension(R.dimen.option_card_corner_radius));
    }

    /**
     * A null drawable is ignored, so both the shown icon and the remembered one stay as they were.
     */
    public void setIcon(Drawable drawable) {
        if (drawable != null) {
            iconView.setImageDrawable(drawable);
            iconDrawable = drawable;
        }
    }

    public void setIcon(int drawableRes) {
        iconView.setImageResource(drawableRes);
        // Reads back the drawable the image view resolved from the resource, so second mode can
        // restore it later.
        iconDrawable = iconView.getDrawable();
    }

    public void setBackground(int drawableRes) {
        backgroundLayout.setBackgroundResource(drawableRes);
    }

    /**
     * Overridden so a background set from code or XML lands on the inner frame rather than
     * replacing the card's own background.
     */
    @Override
    public void setBackground(Drawable drawable) {
        backgroundLayout.setBackground(drawable);
    }

    public ImageView getIcon() {
        return iconView;
    }

    /**
     * Passes selection to the inner frame so that its selector background shows the selected
     * state.
     */
    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        backgroundLayout.setSelected(selected);
    }
}
