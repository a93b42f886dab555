package com.taltalia.qvfun.publico.util;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.taltalia.e.util.DisplayUtil;
import com.taltalia.e.util.Logger;

import java.lang.ref.WeakReference;

/**
 * Animates a view's layout height between its laid-out height and that height minus 100 dp. The
 * heights are captured in a posted runnable after layout. collapse and expand both start from the
 * last animated height, so reversing halfway continues from where the view is. The view is held
 * weakly, and an update that finds it gone cancels the animation.
 */
public class ViewHeightAnimator {
    private WeakReference<View> viewRef; // 弱引用视图
    /**
     * This is converted to pixels once, when the object is constructed.
     */
    private int collapseDistance = DisplayUtil.dpToPx(100.0f); // 收起距离
    private int collapsedHeight;
    private int expandedHeight;
    private int currentHeight;
    private ValueAnimator animator;
    private long animDuration = 300; // 动画时长

    public ViewHeightAnimator(View view) {
        // A weak reference lets the view be collected even while this helper is still reachable.
        this.viewRef = new WeakReference<>(view);
        this.animator = new ValueAnimator();
        // 布局完成后捕获高度
        view.post(() -> captureHeights(view));
        // 动画参数配置
        animator.addUpdateListener(this::onAnimationUpdate);
        // One animator is reused for both directions; each call to setIntValues replaces the
        // previous endpoints.
        animator.setDuration(animDuration);
    }

    private void captureHeights(View view) {
        // getHeight is the laid-out height, independent of the view's top offset in the parent.
        // With height 600px and density 3, collapsed is 600 - 300 = 300px.
        expandedHeight = view.getHeight();
        currentHeight = expandedHeight;
        collapsedHeight = expandedHeight - collapseDistance;
        Logger.debug("bottom: " + expandedHeight);
    }

    private void onAnimationUpdate(ValueAnimator animation) {
        View view = viewRef.get();
        if (view == null) { // 视图被回收时取消动画
            Logger.debug("release");
            cancelAnimation();
            return;
        }

        // Writing the layout params and calling requestLayout resizes the view in its parent on
        // every frame.
        currentHeight = (int) animation.getAnimatedValue();
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = currentHeight;
        view.requestLayout();
    }

    public void collapse() {
        // Before the posted capture has run, every height is 0, so a call this early sets the
        // layout height to 0.
        animator.setIntValues(currentHeight, collapsedHeight);
        animator.start();
    }

    public void expand() {
        animator.setIntValues(currentHeight, expandedHeight);
        animator.start();
    }

    public void cancelAnimation() {
        animator.cancel();
    }

    public void release() {
        // Only the running animation is stopped; the update listener stays attached.
        cancelAnimation();
    }
}
