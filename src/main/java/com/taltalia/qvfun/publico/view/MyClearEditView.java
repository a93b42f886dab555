package com.taltalia.qvfun.publico.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import es.golmar.g2callplus.R;

/**
 * Input field with a clear button that shows while there is text. The hint comes from
 * android:hint; every text change goes to the input change listener.
 */
public class MyClearEditView extends FrameLayout {
    public interface OnInputChangeListener {
        void onChange(String text);
    }

    private final EditText editText;
    private final ImageView ivClear;
    private OnInputChangeListener inputChangeListener;

    public MyClearEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine();
        row.addView(editText, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        ivClear = new ImageView(context);
        ivClear.setImageResource(R.drawable.title_delete_btn);
        ivClear.setVisibility(GONE);
        ivClear.setOnClickListener(v -> editText.setText(""));
        row.addView(ivClear, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(row, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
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
                ivClear.setVisibility(s.length() == 0 ? GONE : VISIBLE);
                if (inputChangeListener != null) {
                    inputChangeListener.onChange(s.toString());
                }
            }
        });
    }

    public String getInputText() {
        return editText.getText().toString();
    }

    public void setEditText(String text) {
        editText.setText(text);
        editText.setSelection(editText.getText().length());
    }

    public void setHint(int resId) {
        editText.setHint(resId);
    }

    public void setOnInputChangeListener(OnInputChangeListener listener) {
        this.inputChangeListener = listener;
    }
}
