/*
 * Compound input built entirely in code: a vertical column holding a row of start icon,
 * single-line EditText and end icon, then a red error line. Both icons and the error line start
 * hidden and appear only through their setters. The EditText takes its hint from the layout's
 * android:hint, and a TextWatcher passes the full text to the input change listener after each
 * edit, whether typed or set through setEditText.
 */
package com.taltalia.qvfun.publico.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.golmar.g2callplus.R;

/**
 * Input field with optional start and end icons and an error line under it. The hint comes from android:hint;
 * every text change goes to the input change listener.
 */
public class MyCheckEditView extends FrameLayout {
    public interface OnInputChangeListener {
        void onChange(String text);
    }

    /**
     * Protected so subclasses can reach the field directly.
     */
    protected final EditText editText;
    private final ImageView ivStart;
    private final ImageView ivEnd;
    private final TextView tvError;
    /**
     * May stay null; text changes are then not reported.
     */
    private OnInputChangeListener inputChangeListener;

    public MyCheckEditView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCheckEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        ivStart = new ImageView(context);
        ivStart.setVisibility(GONE);
        row.addView(ivStart, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        editText = new EditText(context);
        editText.setSingleLine();
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        // Width 0 with weight 1 makes the field take all the row space the visible icons leave.
        row.addView(editText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ivEnd = new ImageView(context);
        // The default end icon is an arrow; setEndIcon replaces it, and setEndClickListener alone
        // shows this arrow.
        ivEnd.setImageResource(R.drawable.icon_arrow_rightward);
        ivEnd.setVisibility(GONE);
        row.addView(ivEnd, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        column.addView(row, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tvError = new TextView(context);
        tvError.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvError.setTextColor(getResources().getColor(R.color.red));
        tvError.setVisibility(GONE);
        column.addView(tvError, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(column, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Only android:hint is requested, so index 0 is that attribute; the array must be recycled
        // after use.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        editText.setHint(a.getText(0));
        a.recycle();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also fires for text set through setEditText, so a listener sees programmatic
                // changes too.
                if (inputChangeListener != null) {
                    inputChangeListener.onChange(s.toString());
                }
            }
        });
    }

    public String getInputText() {
        return editText.getText().toString();
    }

    public EditText getEtInput() {
        return editText;
    }

    public void setEditText(String text) {
        editText.setText(text);
        // Puts the cursor after the new text instead of at its start.
        editText.setSelection(editText.getText().length());
    }

    public void setHint(int resId) {
        editText.setHint(resId);
    }

    /** An empty text hides the error line. */
    public void setErrorText(String error) {
        tvError.setText(error);
        // Null hides the line the same way, and setText(null) leaves the TextView empty.
        tvError.setVisibility(error == null || error.isEmpty() ? GONE : VISIBLE);
    }

    public void setErrorText(int resId) {
        setErrorText(getContext().getString(resId));
    }

    public void setPasswordMode(boolean password) {
        // The whole input type is replaced, so any other flags set on the field through getEtInput
        // are dropped.
        editText.setInputType(password ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_TEXT);
    }

    public void setStartIcon(int resId) {
        ivStart.setImageResource(resId);
        ivStart.setVisibility(VISIBLE);
    }

    public void setEndIcon(int resId) {
        ivEnd.setImageResource(resId);
        ivEnd.setVisibility(VISIBLE);
    }

    /**
     * Also shows the end icon, so the listener never sits on a hidden view.
     */
    public void setEndClickListener(OnClickListener listener) {
        ivEnd.setOnClickListener(listener);
        ivEnd.setVisibility(VISIBLE);
    }

    public void setOnInputChangeListener(OnInputChangeListener listener) {
        this.inputChangeListener = listener;
    }
}
