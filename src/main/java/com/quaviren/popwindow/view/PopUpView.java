package com.quaviren.popwindow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quaviren.popwindow.PopBackgroundHelper;

/**
 * Item list of the bottom sheet, closed by a cancel row: a header at index 0, then PopItemViews.
 */
public class PopUpView extends LinearLayout {
  public PopUpView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public boolean hasItems() {
    for (int i = 0; i < getChildCount(); i++) {
      if (getChildAt(i) instanceof PopItemView) return true;
    }
    return false;
  }

  public void prepareItems() {
    PopBackgroundHelper.applyBackgrounds(this, true);
  }
}
