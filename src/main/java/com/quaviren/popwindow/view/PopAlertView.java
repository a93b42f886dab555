/*
 * Centred alert's list view: it reports whether any PopItemView child exists and hands itself to
 * PopBackgroundHelper to style its rows.
 */
package com.quaviren.popwindow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quaviren.popwindow.PopBackgroundHelper;

/**
 * Item list of the centred alert: a header at index 0, then PopItemViews.
 */
public class PopAlertView extends LinearLayout {
  public PopAlertView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Scans every child, so a list that holds only the header gives false.
   */
  public boolean hasItems() {
    for (int i = 0; i < getChildCount(); i++) {
      if (getChildAt(i) instanceof PopItemView) return true;
    }
    return false;
  }

  public void prepareItems() {
    PopBackgroundHelper.applyBackgrounds(this, false);
  }
}
