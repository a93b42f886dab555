/*
 * Shows toasts through ToastUtils. The static initializer sets ToastUtils up once with the
 * application from ActivityRegistry and places toasts at the bottom, 100 dp up, converted to
 * pixels. That application must be available when this class is first used. The text and message
 * variants make the same ToastUtils call.
 */
package com.taltalia.e.util;

import android.content.Context;
import android.view.Gravity;

import com.hjq.toast.ToastUtils;
import com.taltalia.base.application.ActivityRegistry;

public class ToastHelper {

    static {
        ToastUtils.init(ActivityRegistry.getApplication());
        ToastUtils.setGravity(Gravity.BOTTOM, 0, DisplayUtil.dp2px(100.0F));
    }

    public static void showText(CharSequence text) {
        showTextInContext(ActivityRegistry.getApplication(), text);
    }

    public static void showTextRes(int resId) {
        showTextResInContext(ActivityRegistry.getApplication(), resId);
    }

    public static void showTextInContext(Context context, CharSequence text) {
        ToastUtils.show(text);
    }

    public static void showTextResInContext(Context context, int resId) {
        ToastUtils.show(resId);
    }

    public static void showMessageRes(int resId) {
        showMessageResInContext(ActivityRegistry.getApplication(), resId);
    }

    public static void showMessageResInContext(Context context, int resId) {
        ToastUtils.show(resId);
    }
}
