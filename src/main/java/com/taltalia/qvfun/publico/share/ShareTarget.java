/*
 * Holds one share option: the label and icon that ShareAdapter displays, and the package and
 * activity class names that ShareManager combines into an explicit component when the option is
 * tapped. Fields are set only in the constructor.
 */
package com.taltalia.qvfun.publico.share;

import android.graphics.drawable.Drawable;

public class ShareTarget {
    private String label;
    private String packageName;
    private String className;
    private Drawable icon;

    public ShareTarget(String label, String packageName, String className, Drawable icon) {
        this.label = label;
        this.packageName = packageName;
        this.className = className;
        this.icon = icon;
    }

    public String getLabel() {
        return label;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getClassName() {
        return className;
    }

    public Drawable getIcon() {
        return icon;
    }
}
