// Stand-in for com.hjq:toast ToastUtils (not served): one android.widget.Toast at a time, shown on the main thread.
package com.hjq.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Context application;
    private static int gravity = -1;
    private static int xOffset;
    private static int yOffset;
    private static Toast toast;

    public static void init(Context app) {
        application = app;
    }

    public static void setGravity(int gravity, int xOffset, int yOffset) {
        ToastUtils.gravity = gravity;
        ToastUtils.xOffset = xOffset;
        ToastUtils.yOffset = yOffset;
    }

    public static void show(int resId) {
        show(application.getText(resId));
    }

    public static void show(CharSequence text) {
        HANDLER.post(() -> {
            if (toast != null) toast.cancel();
            toast = Toast.makeText(application, text, Toast.LENGTH_SHORT);
            if (gravity != -1) toast.setGravity(gravity, xOffset, yOffset);
            toast.show();
        });
    }
}
