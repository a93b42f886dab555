package com.taltalia.qvfun;

import es.golmar.g2callplus.R;

/** The custom views' attribute arrays: the R.styleable arrays aapt makes from res/values/attrs.xml. */
public final class AppStyleables {

    private AppStyleables() {
    }

    public static final class StyleableAttrs {
        public static final int[] CircleWheelView = R.styleable.CircleWheelView;
        public static final int[] DropDownMenu = R.styleable.DropDownMenu;
        public static final int[] MyImageCardView = R.styleable.MyImageCardView;
        public static final int[] UnlockLayout = R.styleable.UnlockLayout;

        private StyleableAttrs() {
        }
    }
}
