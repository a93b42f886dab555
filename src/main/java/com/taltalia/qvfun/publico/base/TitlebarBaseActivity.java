/*
 * Activity base for pages with a CommonTitleBar bound from R.id.publico_titlebar. Its helpers set
 * the centre title and background colour, a back button that finishes the page, custom left and
 * right buttons, a home button that jumps to the main tab, and snackbars anchored to the bar. The
 * helpers expect mTitlebar to be bound already; only setRightButtonsVisible checks it for null.
 */
package com.taltalia.qvfun.publico.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.util.SnackbarUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import es.golmar.g2callplus.R;

public abstract class TitlebarBaseActivity<P extends BasePresenter2> extends BaseActivity<P> {
    @BindView(R.id.publico_titlebar)
    public CommonTitleBar mTitlebar;
    /**
     * Set when the activity is constructed, pointing to the activity itself, for subclasses that
     * need a Context field.
     */
    protected Context context = this;

    protected void initTitlebar() {
        initTitlebar(true);
    }

    /**
     * The empty title leaves the centre text untouched, and the bar turns transparent after
     * setTitleWithBack. When isShowBack is false the back button is removed with GONE, but its
     * finish listener is still set.
     */
    protected void initTitlebar(boolean isShowBack) {
        setTitleWithBack("");
        mTitlebar.setBackgroundColor(getResources().getColor(R.color.transparent));
        if (!isShowBack) {
            mTitlebar.getLeftImageButton().setVisibility(View.GONE);
        }
    }

    protected void setTitleWithBack(String centerText) {
        setTitleAndBack(centerText, -1, true);
    }

    protected void setTitleAndBack(String centerText, boolean isShowBack) {
        setTitleAndBack(centerText, -1, isShowBack);
    }

    /**
     * A bgColorResId of -1 leaves the background unchanged and picks the default back icon; any
     * other value picks the white icon. Hiding uses INVISIBLE, so the button keeps its space.
     */
    protected void setTitleAndBack(String centerText, int bgColorResId, boolean isShowBack) {
        setCenterText(centerText);
        setTitlebarColor(bgColorResId);
        if (isShowBack) {
            ImageButton leftImageButton = mTitlebar.getLeftImageButton();
            if (bgColorResId==-1)
                leftImageButton.setImageResource(R.drawable.publico_selector_btn_back);
            else
                leftImageButton.setImageResource(R.drawable.publico_selector_btn_white);
            mTitlebar.setListener(this::onTitlebarClicked);
        } else {
            mTitlebar.getLeftImageButton().setVisibility(View.INVISIBLE);
        }
    }


    private void onTitlebarClicked(View view, int action,String other){
        // Only the left-button action finishes the page; every other title-bar action is ignored.
        if(action== CommonTitleBar.ACTION_LEFT_BUTTON){
            finish();
        }
    }

    protected void setTitleAndLeftClick(String centerText, int resId, View.OnClickListener listener) {
        setTitleAndLeftButton(centerText, -1, resId, listener);
    }

    /**
     * Replaces the left icon and click handler but not the button's visibility, so a button hidden
     * earlier stays hidden.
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
        // Null or empty text keeps whatever title and visibility the bar already had.
        if (!TextUtils.isEmpty(text)) {
            TextView tv = mTitlebar.getCenterTextView();
            tv.setVisibility(View.VISIBLE);
            tv.setText(text);
        }
    }

    public void setTitlebarColor(int bgColorResId) {
        // Ids of zero or below, including -1, leave the bar as it is; a positive resource id sets
        // the background and turns the centre text white.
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
        ImageButton button = mTitlebar.getRightImageButton();
        if (button == null) { return; }
        button.setImageResource(resId);
        button.setOnClickListener(listener);
    }

    public void setRightButtonIcon(int resId) {
        ImageButton button = mTitlebar.getRightImageButton();
        if (button == null) { return ;}
        button.setImageResource(resId);
    }

    public void setHomeRightButton() {
        setRightButton(R.drawable.publico_selector_btn_home, this::onHomeClicked);
    }

    private void onHomeClicked(View view){
        // Uses a plain Intent, not createIntent, so subclass extras are not passed to the main
        // tab.
        Intent intent = new Intent(this, MainTabActivity.class);
        startActivity(intent);
        finish();
    }

    public void setRightView(View view) {
        mTitlebar.setRightView(view);
    }

    public void setRightButtonsVisible(boolean isVisible) {
        // Does nothing before mTitlebar is bound. Each right part is checked separately and hidden
        // with INVISIBLE, so the layout keeps its width.
        if (mTitlebar == null) {return;}
        if (mTitlebar.getRightTextView() != null) {
            mTitlebar.getRightTextView().setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
        if (mTitlebar.getRightImageButton() != null) {
            mTitlebar.getRightImageButton().setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
        if (mTitlebar.getRightCustomView() != null) {
            mTitlebar.getRightCustomView().setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    protected void showTitleSnackbar(int titleId) {
        SnackbarUtils.showSnackbar(mTitlebar, getString(titleId));
    }

    protected void showTitleSnackbar(String title) {
        SnackbarUtils.showSnackbar(mTitlebar, title);
    }
}
