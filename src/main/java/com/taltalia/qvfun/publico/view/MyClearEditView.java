/*
 * Sets a delete button as the end icon; tapping it calls setEditText with an empty string, which
 * the input change listener receives too.
 */
package com.taltalia.qvfun.publico.view;

import android.content.Context;
import android.util.AttributeSet;

import es.golmar.g2callplus.R;

/**
 * Input field whose end icon clears the text.
 */
public class MyClearEditView extends MyCheckEditView {
    public MyClearEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEndIcon(R.drawable.title_delete_btn);
        setEndClickListener(v -> setEditText(""));
    }
}
