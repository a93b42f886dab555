package com.taltalia.e.util;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Soft keyboard helpers for forms.
 */
public class KeyboardHelper {
    private static void hide(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * A touch on the root outside the input hides the keyboard and takes the focus off the input.
     */
    public static void hideKeyboardOnTouch(View root, View input) {
        root.setOnTouchListener((v, event) -> {
            input.clearFocus();
            hide(input);
            return false;
        });
    }

    public static void bindKeyboardHide(View root, View input) {
        hideKeyboardOnTouch(root, input);
    }

    /**
     * Scrolls the root up while the keyboard would cover the focused input.
     */
    public static void watchFocusedInput(View root, View input) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int[] location = new int[2];
            input.getLocationOnScreen(location);
            int hidden = location[1] + root.getScrollY() + input.getHeight() - visible.bottom;
            root.scrollTo(0, input.hasFocus() && hidden > 0 ? hidden : 0);
        });
    }
}
