package com.taltalia.publico.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import java.util.Locale;

/**
 * Right-to-left languages: detection and input fields that follow them.
 */
public class RtlUtils {
    public static boolean isRTL() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * In a right-to-left language the field's text and hint run right to left.
     */
    public static void dealWithEdit(EditText editText) {
        if (isRTL()) {
            editText.setTextDirection(View.TEXT_DIRECTION_RTL);
        }
    }
}
