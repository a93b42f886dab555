/*
 * A plain LinearLayout that serves as the drop-down window's content and adds nothing beyond the
 * inflation constructor.
 */
package com.quaviren.popwindow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Content of the drop-down window.
 */
public class PopDownView extends LinearLayout {
  public PopDownView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
