/*
 * Fragment counterpart of the activity title-bar base, working on a CommonTitleBar bound from
 * R.id.publico_titlebar. It sets the centre title, background colour, a left back or custom
 * button, and the right button's icon and handler. It uses its own back-arrow drawables and
 * removes a hidden back button with GONE. The helpers assume the bar is bound; only the
 * right-button helpers check for a missing button.
 */
package com.taltalia.qvfun.publico.base;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import es.golmar.g2callplus.R;

public abstract class TitlebarBaseFragment<P extends BasePresenter2> extends BaseFragment<P> {
    @BindView(R.id.publico_titlebar)
    public CommonTitleBar mTitlebar;

    protected void setTitleAndBack(String centerText, boolean isShowBack) {
        setTitleAndBack(centerText, -1, isShowBack);
    }

    /**
     * A bgColorResId of -1 keeps the background and selects the dark back arrow; any other value
     * selects the white arrow.
     */
    protected void setTitleAndBack(String centerText, int bgColorResId, boolean isShowBack) {
        setCenterText(centerText);
        setTitlebarColor(bgColorResId);
        if (isShowBack) {
            ImageButton leftImageButton = mTitlebar.getLeftImageButton();
            if (bgColorResId==-1)
                leftImageButton.setImageResource(R.drawable.publico_title_back_arrow);
            else
                leftImageButton.setImageResource(R.drawable.publico_title_back_arrow_white);
            mTitlebar.setListener(new CommonTitleBar.OnTitleBarListener() {
                @Override
                public void onClicked(View v, int action, String extra) {
                }
            });
        } else {
            mTitlebar.getLeftImageButton().setVisibility(View.GONE);
        }
    }

    protected void setTitleAndLeftClick(String centerText, int resId, View.OnClickListener listener) {
        setTitleAndLeftButton(centerText, -1, resId, listener);
    }

    /**
     * Changes only the icon and handler; any visibility set earlier is kept.
     */
    protected void setTitleAndLeftButton(String centerText, int bgColorResId,
                                         int resId, View.OnClickListener listener) {
        setCenterText(centerText);
        setTitlebarColor(bgColorResId);
        ImageButton button = mTitlebar.getLeftImageButton();
        button.setImageResource(resId);
        button.setOnClickListener(listener);
    }

    public void setCenterText(String text) {
        // Null or empty text changes nothing.
        if (!TextUtils.isEmpty(text)) {
            TextView tv = mTitlebar.getCenterTextView();
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        }
    }

    public void setTitlebarColor(int bgColorResId) {
        // Only a positive resource id changes the bar, setting the background and making the
        // centre text white; -1 and 0 are ignored.
        if (bgColorResId > 0) {
            mTitlebar.setBackgroundColor(getResources().getColor(bgColorResId));
            TextView tv = mTitlebar.getCenterTextView();
            if (bgColorResId == -1) {
                tv.setTextColor(Color.parseColor("#333333"));
            } else {
                tv.setTextColor(Color.WHITE);
            }
        }
    }

    public void setRightButton(int resId, View.OnClickListener listener) {
        // On a bar without a right image button this call does nothing.
        ImageButton button = mTitlebar.getRightImageButton();
        if (button == null) { return; }
        button.setImageResource(resId);
        button.setOnClickListener(listener);
    }
    public void setRightButtonIcon(int resId) {
        ImageButton button = mTitlebar.getRightImageButton();
        if (button == null) { return; }
        button.setImageResource(resId);
    }
}
