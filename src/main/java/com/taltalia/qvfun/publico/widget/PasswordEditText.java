/*
 * An EditText whose right compound drawable toggles password masking. It starts masked with
 * showIcon. A release inside the icon's horizontal band flips the state, swapping the icon and the
 * transformation method. The touch still goes to the normal EditText handling.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import es.golmar.g2callplus.R;

/**
 * 定义密码显示隐藏按钮
 */
public class PasswordEditText extends AppCompatEditText {
    private Drawable showIcon;
    private Drawable hideIcon;
    private Context context;
    /**密码不设为可见*/
    private boolean passwordVisible = false;

    public PasswordEditText(Context context) {
        super(context);
        this.context = context;
        initIcons();
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initIcons();
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initIcons();
    }

    /**
     * showIcon marks the masked state and hideIcon the revealed state. The field starts masked.
     */
    private void initIcons(){
        showIcon = context.getResources().getDrawable(R.drawable.pubilco_btn_show_password);
        hideIcon = context.getResources().getDrawable(R.drawable.pubilco_btn_show_password_pre);
        setCompoundDrawablesWithIntrinsicBounds(null, null, showIcon, null);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
    }

    /**
     * Stores the inverse of its argument and is called with the current state, so each call
     * toggles. For example, false becomes true, which shows hideIcon and plain text through
     * HideReturnsTransformationMethod.
     */
    private void setPasswordVisible(boolean visible) {
        passwordVisible = !visible;

        //初始默认的是不显示密码的图标，点击图标后变为显示
        if (!passwordVisible) {
            setCompoundDrawablesWithIntrinsicBounds(null, null, showIcon, null);
            setTransformationMethod(PasswordTransformationMethod.getInstance());

        }
        //否则显示密码图标，点击后变为不显示
        else {
            setCompoundDrawablesWithIntrinsicBounds(null, null, hideIcon, null);
            setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 of getCompoundDrawables is the right-hand drawable.
        Drawable drawable = getCompoundDrawables()[2];

        if (null != drawable) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Only x is checked. With a width of 300, right padding of 20 and a 40px icon, any
                // release at x ≥ 240 toggles, at any height.
                boolean inArea = event.getX()
                        >= (getWidth() - getPaddingRight() - drawable.getBounds().width());
                if (inArea) {
                    setPasswordVisible(passwordVisible);
                }
            }
        }

        // The event is still passed on, so focus and cursor handling happen as usual.
        return super.onTouchEvent(event);
    }

    @Override
    protected void finalize() throws Throwable {
        showIcon = null;
        hideIcon = null;
        super.finalize();
    }
}
