/*
 * Password field built on MyCheckEditView whose end icon toggles whether the typed text is shown.
 * initView starts in hidden mode with the show icon and registers the toggle as the end-icon click
 * handler. Each click flips passwordVisible, switches the input type and swaps the icon to match.
 */
package com.taltalia.qvfun.publico.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;

import es.golmar.g2callplus.R;

public class MyPasswordEditView extends MyCheckEditView {
    /**
     * Starts false, matching the hidden mode set in initView.
     */
    private boolean passwordVisible;

    public MyPasswordEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MyPasswordEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setEndIcon(R.drawable.pubilco_btn_show_password);
        setPasswordMode(true);

        setEndClickListener(this::togglePasswordVisibility);
    }

    private void togglePasswordVisibility(View v) {
        // 切换密码可见状态
        passwordVisible = !passwordVisible;
        setPasswordVisible(passwordVisible);

        // 切换图标
        setEndIcon(passwordVisible ? R.drawable.pubilco_btn_show_password_pre : R.drawable.pubilco_btn_show_password);
    }

    /**
     * Changes only the input type and cursor; the toggle flag and icon are kept in step by
     * togglePasswordVisibility alone. The cursor is placed after the last character so typing
     * continues at the end.
     */
    public void setPasswordVisible(boolean isVisible) {
        if (isVisible) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        // 移动光标到末尾
        editText.setSelection(editText.getText().length());
    }
}
