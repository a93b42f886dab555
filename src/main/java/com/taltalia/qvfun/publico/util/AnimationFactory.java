/*
 * Builds vertical TranslateAnimations whose offsets are fractions of the parent's height, with the
 * x offset fixed at 0. The two nested classes set fixed endpoints and a 500 ms duration.
 */
package com.taltalia.qvfun.publico.util;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationFactory {

    // 通用动画生成方法
    public static Animation createSlideAnimation(float from, float to, int duration) {
        // The y values scale by the parent height: -1.0 puts the view one full parent height above
        // its laid-out place, and 0.0 is its own place.
        TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, from,
                Animation.RELATIVE_TO_PARENT, to
        );
        anim.setDuration(duration);
        return anim;
    }

    // 向上滑动工厂
    public static class SlideUpAnimation {
        public static Animation create() {
            // Moves from the resting position up and out by one parent height.
            return AnimationFactory.createSlideAnimation(0.0f, -1.0f, 500);
        }
    }

    // 向下滑动工厂
    public static class SlideDownAnimation {
        public static Animation create() {
            // The reverse of SlideUpAnimation: it starts one parent height above and ends at the
            // resting position.
            return AnimationFactory.createSlideAnimation(-1.0f, 0.0f, 500);
        }
    }
}
