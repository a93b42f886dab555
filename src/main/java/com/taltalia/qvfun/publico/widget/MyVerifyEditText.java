/*
 * A verification code field. An invisible-cursor EditText takes the typing, and six TextViews
 * mirror its first six characters. A hint shows while the field is empty. On every text change the
 * listener receives the whole text once it reaches six characters, and an empty string otherwise.
 */
package com.taltalia.qvfun.publico.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import es.golmar.g2callplus.R;

/**
 * 验证码输入框
 */
public class MyVerifyEditText extends ConstraintLayout {
    public interface InputListener {
        void onInput(String input);
    }
    private TextView hintView;
    private EditText inputEdit;
    private TextView digitView1;
    private TextView digitView2;
    private TextView digitView3;
    private TextView digitView4;
    private TextView digitView5;
    private TextView digitView6;
    private InputListener inputListener;

    public MyVerifyEditText(Context context) {
        super(context);
        init(context);
    }

    public MyVerifyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyVerifyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflates with attachToRoot true, so the children can be looked up immediately in the
        // constructor.
        LayoutInflater.from(context).inflate(R.layout.custom_verify_edit, this, true);

        hintView = findViewById(R.id.tv_hint);
        inputEdit = findViewById(R.id.et_input);
        digitView1 = findViewById(R.id.tv_input1);
        digitView2 = findViewById(R.id.tv_input2);
        digitView3 = findViewById(R.id.tv_input3);
        digitView4 = findViewById(R.id.tv_input4);
        digitView5 = findViewById(R.id.tv_input5);
        digitView6 = findViewById(R.id.tv_input6);

        // The cursor is hidden because the characters appear in the six boxes instead.
        inputEdit.setCursorVisible(false);
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                hintView.setVisibility(s.length() == 0 ? VISIBLE : GONE);
                showDigits(s);

                //回调
                if (inputListener != null) {
                    // The listener fires on every change. For example, "1234" sends "" and
                    // "123456" sends "123456". "1234567" sends all seven characters even though
                    // only six are shown.
                    if (s.length() >= 6) {
                        inputListener.onInput(String.valueOf(s));
                    } else {
                        inputListener.onInput("");
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Box n shows character n-1 only when the text is long enough. Shorter text leaves the
     * remaining boxes empty, and characters past the sixth are not shown.
     */
    private void showDigits(CharSequence s) {
        int length = s.length();
        digitView1.setText(length > 0 ? String.valueOf(s.charAt(0)) : "");
        digitView2.setText(length > 1 ? String.valueOf(s.charAt(1)) : "");
        digitView3.setText(length > 2 ? String.valueOf(s.charAt(2)) : "");
        digitView4.setText(length > 3 ? String.valueOf(s.charAt(3)) : "");
        digitView5.setText(length > 4 ? String.valueOf(s.charAt(4)) : "");
        digitView6.setText(length > 5 ? String.valueOf(s.charAt(5)) : "");
    }

    /**
     * With no listener set, changes still update the boxes and the hint, but nothing is reported.
     */
    public void setInputListener(InputListener inputListener) {
        this.inputListener = inputListener;
    }
}
