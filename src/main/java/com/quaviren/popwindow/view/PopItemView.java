package com.quaviren.popwindow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One selectable row of a pop-up list.
 */
public class PopItemView extends TextView {
  public PopItemView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
