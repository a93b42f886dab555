/*
 * Guesses whether the soft keyboard opened or closed by measuring the window's visible height on
 * every global layout pass. A change of more than 300 pixels from the recorded height is reported
 * as shown or hidden, with the difference as the keyboard height, and becomes the new baseline.
 * Smaller changes are ignored.
 */
package com.taltalia.e.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class SoftKeyboardWatcher {
    private int lastHeight;
    private View decorView;
    private KeyboardChangeListener listener;

    /**
     * The watcher is not returned; it stays alive through the layout listener registered on the
     * decor view.
     */
    public static void listen(Activity context, KeyboardChangeListener listener) {
        new SoftKeyboardWatcher(context).setOnSoftKeyBoardChangeListener(listener);
    }

    public SoftKeyboardWatcher(Activity act) {
        decorView = act.getWindow().getDecorView();
        //监听键盘输入法
        if (!decorView.getViewTreeObserver().isAlive()) {
            Logger.log("not alive");
            return;
        }
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                //获取当前布局的可视高度
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int h = r.height();
                // A lastHeight of 0 marks the first pass, which only records the baseline.
                if (lastHeight == 0) {
                    lastHeight = h;
                    return;
                }
                //两次高度一致时不处理
                if(lastHeight == h){
                    return;
                }
                //当两次高度大于300时 键盘弹起
                if (lastHeight - h > 300) {
                    // The null check covers layout passes that happen before
                    // setOnSoftKeyBoardChangeListener is called.
                    if(listener != null){
                        listener.keyBoardChange(true, lastHeight - h);
                    }
                    lastHeight = h;
                    return;
                }
                //当两次高度大于300时 键盘⬇️了
                if (h - lastHeight > 300) {
                    if(listener != null){
                        listener.keyBoardChange(false, h - lastHeight);
                    }
                    lastHeight = h;
                    return;
                }
            }
        });
    }

    //设置监听外部的setOnSoftKeyBoardChangeListener
    public void setOnSoftKeyBoardChangeListener(KeyboardChangeListener onSoftKeyBoardChangeListener) {
        listener = onSoftKeyBoardChangeListener;
    }

    public interface KeyboardChangeListener {
        void keyBoardChange(boolean isShow, int keyboardHeight);
    }

}
