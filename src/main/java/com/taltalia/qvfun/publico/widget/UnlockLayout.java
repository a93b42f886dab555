/*
 * Draws a numeric keypad for entering an unlock PIN of up to 16 digits, plus one or two unlock
 * buttons bound to a device channel, and hands the typed PIN and lock number to a listener. Digit
 * keys append to a shared StringBuilder that is echoed to one text view, masked or shown according
 * to the eye toggle. setState and setMessage reuse that text view for status text, which clears
 * the PIN. State 1 blocks both typing and unlock taps until setState is called with another value.
 * View lookups happen in onFinishInflate, so bindDevice, setMessage and setState rely on inflation
 * having finished.
 */
package com.taltalia.qvfun.publico.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputFilter;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.taltalia.qvfun.AppStyleables;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.entity.subDevices.SubChannel;

import es.golmar.g2callplus.R;

public class UnlockLayout extends LinearLayout implements View.OnClickListener {
    private OnUnlockClickListener itemClickListener;
    private OnViewClickListener viewClickListener;
    /**
     * The display allows 16 characters while a PIN is being typed and 100 while a status message
     * is shown. onClick and setMessage swap between these filters.
     */
    private InputFilter[] maxLength16Filters = {new InputFilter.LengthFilter(16)};
    private InputFilter[] maxLength100Filters = {new InputFilter.LengthFilter(100)};

    private StringBuilder pwdBuilder = new StringBuilder();
    private boolean pwdVisible = false;
    /**
     * 0 is idle. setState stores 1 while unlocking and 2 to 5 for results, and only 1 changes how
     * input is handled.
     */
    private int state = 0;

    private TextView keyText0, keyText1, keyText2;
    private TextView keyText3, keyText4, keyText5;
    private TextView keyText6, keyText7, keyText8;
    private TextView keyText9;
    private ImageView showPwdIcon, clearPwdIcon;
    private ImageView unlockIcon1, unlockIcon2;
    private TextView pwdText;

    /**
     * Read from the first attribute of the styleable. It picks the keypad layout and whether light
     * or dark icons and key colours are used.
     */
    private boolean compactMode;

    private Context context;

    private ConstraintLayout unlockPanel, keyPanel;
    private boolean noPasswordUnlock;

    public UnlockLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, AppStyleables.StyleableAttrs.UnlockLayout);

        // Index 0 is the first entry of the UnlockLayout styleable array. Inflating with
        // attachToRoot true makes the keypad views children of this layout.
        compactMode = typedArray.getBoolean(0, false);
        int resId = compactMode ? R.layout.cust_keyboard_full_mode : R.layout.cust_keyboard;
        LayoutInflater.from(context).inflate(resId, this, true);
        typedArray.recycle();
    }

    /**
     * Shows plain status text in the PIN field. The longer filter and the non-masking transform
     * let the message display in full, the eye toggle stops responding, and the typed PIN is
     * discarded so the next key press starts a new one.
     */
    public void setMessage(String tip) {
        pwdText.setFilters(maxLength100Filters);
        showPwdIcon.setClickable(false);
        pwdText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        pwdText.setText(tip);
        pwdBuilder.delete(0, pwdBuilder.length());
    }

    public void setItemClickListener(OnUnlockClickListener listener) {
        itemClickListener = listener;
    }

    public void setOnViewClickListener(OnViewClickListener listener) {
        viewClickListener = listener;
    }

    /**
     * With no-password unlock, both panels are hidden. If the device has no attachment info or no
     * sub-channel for this index, the method returns before touching the lock icons, which keep
     * their previous state.
     */
    public void bindDevice(int channel, Device deviceItem) {
        DeviceAttachmentInfo deviceAttachmentInfo = deviceItem.getUseDeviceAttachmentInfo();
        SubChannel subChannel = null;
        if (deviceAttachmentInfo != null) {
            subChannel = deviceAttachmentInfo.getChannel(channel);
        }
        noPasswordUnlock = deviceItem.isDeviceSwitchStateNoPasswordUnlock();
        unlockPanel.setVisibility(noPasswordUnlock ? GONE : VISIBLE);
        keyPanel.setVisibility(noPasswordUnlock ? GONE : VISIBLE);

        if (subChannel == null)
            return;

        // Locks 1 and 2 are handled alike. An enabled lock gets a visible button with a drawable
        // chosen by mode. A disabled lock is GONE in no-password mode and INVISIBLE otherwise, so
        // it still takes up its space in the layout.
        if (subChannel.isLockEnable(1)) {
            if (compactMode) {
                setUnlockButton(unlockIcon1, 1,
                        noPasswordUnlock ? R.drawable.preview_selector_btn_h_unlock1
                                : R.drawable.preview_selector_btn_h_unlock1_big);
            } else {
                setUnlockButton(unlockIcon1, 1,
                        noPasswordUnlock ? R.drawable.selector_btn_unlock1
                        : R.drawable.selector_btn_unlock1);
            }
        } else {
            unlockIcon1.setVisibility(noPasswordUnlock ? GONE : INVISIBLE);
        }

        if (subChannel.isLockEnable(2)) {
            if (compactMode) {
                setUnlockButton(unlockIcon2, 2 ,
                        noPasswordUnlock ? R.drawable.preview_selector_btn_h_unlock2
                                : R.drawable.preview_selector_btn_h_unlock2_big);
            } else {
                setUnlockButton(unlockIcon2, 2,
                        noPasswordUnlock ? R.drawable.selector_btn_unlock2
                                : R.drawable.selector_btn_unlock2);
            }
        } else {
            unlockIcon2.setVisibility(noPasswordUnlock ? GONE : INVISIBLE);
        }
    }

    /**
     * The lock number is captured in the click lambda, so each button always reports the lock it
     * was bound to.
     */
    private void setUnlockButton(ImageView imageView, int unLockLockNumber, int res) {
        imageView.setVisibility(VISIBLE);
        imageView.setImageResource(res);
        imageView.setOnClickListener(v -> onUnlockButtonClick(unLockLockNumber, v));
    }

    private void onUnlockButtonClick(int unLockLockNumber, View v) {
        triggerUnlock(unLockLockNumber);
    }

    @Override
    protected void onFinishInflate() {
        // Lookups, listeners and init run once the view has finished inflating. Until then the
        // view fields are null.
        super.onFinishInflate();
        findViewWith();
        setListener();
        init();
    }

    private void findViewWith() {
        keyText0 = (TextView) findViewById(R.id.tv_key0);
        keyText1 = (TextView) findViewById(R.id.tv_key1);
        keyText2 = (TextView) findViewById(R.id.tv_key2);
        keyText3 = (TextView) findViewById(R.id.tv_key3);
        keyText4 = (TextView) findViewById(R.id.tv_key4);
        keyText5 = (TextView) findViewById(R.id.tv_key5);
        keyText6 = (TextView) findViewById(R.id.tv_key6);
        keyText7 = (TextView) findViewById(R.id.tv_key7);
        keyText8 = (TextView) findViewById(R.id.tv_key8);
        keyText9 = (TextView) findViewById(R.id.tv_key9);
        setTouchColor(keyText0, keyText1, keyText2, keyText3,
                keyText4, keyText5, keyText6, keyText7, keyText8, keyText9);
        showPwdIcon = (ImageView) findViewById(R.id.iv_show_pwd);
        clearPwdIcon = (ImageView) findViewById(R.id.iv_clear_pwd);
        unlockIcon1 = (ImageView) findViewById(R.id.iv_unlock1);
        unlockIcon2 = (ImageView) findViewById(R.id.iv_unlock2);
        pwdText = (TextView) findViewById(R.id.tv_show_pwd);
        unlockPanel = findViewById(R.id.cl_unlock);
        keyPanel = findViewById(R.id.cl_key);
    }

    private void setListener() {
        keyText0.setOnClickListener(this);
        keyText1.setOnClickListener(this);
        keyText2.setOnClickListener(this);
        keyText3.setOnClickListener(this);
        keyText4.setOnClickListener(this);
        keyText5.setOnClickListener(this);
        keyText6.setOnClickListener(this);
        keyText7.setOnClickListener(this);
        keyText8.setOnClickListener(this);
        keyText9.setOnClickListener(this);
        showPwdIcon.setOnClickListener(this::toggleShowPassword);
        clearPwdIcon.setOnClickListener(this::deleteLastDigit);
        clearPwdIcon.setOnLongClickListener(this::clearPassword);
    }

    /**
     * Only changes the masking and the icon. The compact layout uses a white icon for the hidden
     * state.
     */
    private void toggleShowPassword(View v) {
        pwdVisible = !pwdVisible;
        if (pwdVisible) {
            pwdText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            showPwdIcon.setImageResource(R.drawable.pubilco_btn_show_password_pre);
        } else {
            pwdText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            showPwdIcon.setImageResource(compactMode?
                    R.drawable.pubilco_btn_show_password_white: R.drawable.pubilco_btn_show_password);
        }
    }

    /**
     * Removes the final digit, so 1234 becomes 123. On an empty PIN nothing happens.
     */
    private void deleteLastDigit(View v) {
        if (pwdBuilder.length() > 0) {
            pwdBuilder.delete(pwdBuilder.length() - 1, pwdBuilder.length());
            pwdText.setText(pwdBuilder);
        }
    }

    /**
     * Returning false leaves the long press unconsumed, so a click may still follow on release.
     * deleteLastDigit then finds the PIN empty and does nothing.
     */
    private boolean clearPassword(View v) {
        pwdBuilder.delete(0, pwdBuilder.length());
        pwdText.setText(pwdBuilder);
        return false;
    }

    @Override
    public void onClick(View v) {
        // Ignores every key press while an unlock is in progress.
        if (state == 1)//解锁中不执行
            return;

        // The view listener hears every key press, including ones dropped below because the PIN is
        // already full.
        if (viewClickListener != null)viewClickListener.onViewClick(v);

        // At 16 digits further presses are dropped, so a full PIN stays unchanged when 7 is
        // pressed.
        if (pwdBuilder.length() >= 16) {
            return;
        }

        // Restores PIN mode after a status message, with the 16-character filter and a working eye
        // toggle.
        pwdText.setFilters(maxLength16Filters);
        showPwdIcon.setClickable(true);
        switch (v.getId()) {
            case R.id.tv_key0:
                pwdBuilder.append(0);
                break;
            case R.id.tv_key1:
                pwdBuilder.append(1);
                break;
            case R.id.tv_key2:
                pwdBuilder.append(2);
                break;
            case R.id.tv_key3:
                pwdBuilder.append(3);
                break;
            case R.id.tv_key4:
                pwdBuilder.append(4);
                break;
            case R.id.tv_key5:
                pwdBuilder.append(5);
                break;
            case R.id.tv_key6:
                pwdBuilder.append(6);
                break;
            case R.id.tv_key7:
                pwdBuilder.append(7);
                break;
            case R.id.tv_key8:
                pwdBuilder.append(8);
                break;
            case R.id.tv_key9:
                pwdBuilder.append(9);
                break;
        }
        refreshPassword();
    }

    /**
     * The transform is re-applied because setMessage switched the field to plain text. The eye
     * state decides whether digits show as dots.
     */
    private void refreshPassword() {
        if (pwdVisible) {
            pwdText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            pwdText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        pwdText.setText(pwdBuilder);
    }

    /**
     * Sends the PIN as typed, which may be empty, along with the no-password flag from the last
     * bindDevice.
     */
    private void triggerUnlock(int lockNumber) {
        if (state == 1) {
            return;
        }

        String password = pwdBuilder.toString();
        if (itemClickListener != null) {
            itemClickListener.onUnlockClick(password, lockNumber, noPasswordUnlock);
        }
    }

    private void init() {
    }

    /**
     * Each state code maps to a message shown through setMessage, so every call, including state
     * 1, clears the typed PIN. Codes 3 and 5 show the same failure text, and any other code shows
     * an empty message.
     */
    public void setState(int state) {
        this.state = state;
        String msg = "";
        switch (state) {
            case 1:
                msg = context.getString(R.string.key_unlocking);
                break;
            case 2:
                msg = context.getString(R.string.key_unlock_success);
                break;
            case 3:
                msg = context.getString(R.string.key_unlock_fail);
                break;
            case 4:
                msg = context.getString(R.string.key_unlock_timeout);
                break;
            case 5:
                msg = context.getString(R.string.key_unlock_fail);
                break;
        }
        setMessage(msg);
    }


    @SuppressLint("ClickableViewAccessibility")
    private void setTouchColor(TextView... textView) {
        final TextView[] textViews = textView;
        for (TextView tv : textViews) {
            tv.setOnTouchListener((v, event) -> {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: // 按下
                        tv.setTextColor(getContext().getResources().getColor(R.color.colorPrimary));
                        break;
                    case MotionEvent.ACTION_UP: // 放开
                    case MotionEvent.ACTION_CANCEL: // 取消
                        tv.setTextColor(getContext().getResources().getColor(compactMode? R.color.white: R.color.black));
                        break;
                    default:
                        break;
                }
                return false;
            });
        }
    }


    public interface OnUnlockClickListener {
        void onUnlockClick(String password, int lockNumber, boolean noPasswordUnlock);
    }

    public interface OnViewClickListener {
        void onViewClick(View v);
    }
}
