/*
 * Sets the selector backgrounds of the item rows in a pop-up list, based on whether the first
 * child is visible and whether a cancel row ends the list. Only PopItemView children get a
 * background. Other children are skipped but still count toward the index positions that choose
 * top, center or bottom. When the first child is hidden, the child at index 1 is removed before
 * the rows are styled again.
 */
package com.quaviren.popwindow;

import android.view.View;
import android.view.ViewGroup;

import com.quaviren.popwindow.view.PopItemView;

public class PopBackgroundHelper {
  public static void applyBackgrounds(ViewGroup layoutItems, boolean withCancel) {
    // The layout needs at least one child, since child 0 is read without a count check.
    if (layoutItems.getChildAt(0).getVisibility() == View.VISIBLE) {
      // With the first child visible and fewer than three children, nothing changes.
      if (layoutItems.getChildCount() >= 3) {
        View popItemView;
        for (int j = 1; j < layoutItems.getChildCount(); j++) {
          popItemView = layoutItems.getChildAt(j);
          if (!(popItemView instanceof PopItemView)) continue;
          if (withCancel) {
            // Only the last index gets the bottom shape when a cancel row is present. With 4
            // children, index 3 gets bottom and indexes 1 and 2 get center.
            if (j == layoutItems.getChildCount() - 1) {
              popItemView.setBackgroundResource(R.drawable.pop_selector_bottom);
            } else {
              popItemView.setBackgroundResource(R.drawable.pop_selector_center);
            }
          } else {
            popItemView.setBackgroundResource(R.drawable.pop_selector_center);
          }
        }
      }
    } else {
      // the first child is hidden: drop the view at index 1 and restyle the rest
      if (layoutItems.getChildCount() == 3) {
        // After this removal the old index 2 becomes index 1, the only row left below child 0, so
        // it gets the cancel shape.
        layoutItems.removeViewAt(1);
        layoutItems.getChildAt(1).setBackgroundResource(R.drawable.pop_selector_cancel);
      } else if (layoutItems.getChildCount() > 3) {
        // Example with cancel: 5 children become 4 after removal. Index 1 gets top, 2 gets center
        // and 3 gets bottom.
        layoutItems.removeViewAt(1);
        View popItemView = null;
        for (int j = 1; j < layoutItems.getChildCount(); j++) {
          popItemView = layoutItems.getChildAt(j);
          if (!(popItemView instanceof PopItemView)) continue;
          if (withCancel) {
            if (j == 1) {
              popItemView.setBackgroundResource(R.drawable.pop_selector_top);
            } else if (j == layoutItems.getChildCount() - 1) {
              popItemView.setBackgroundResource(R.drawable.pop_selector_bottom);
            } else {
              popItemView.setBackgroundResource(R.drawable.pop_selector_center);
            }
          } else {
            popItemView.setBackgroundResource(R.drawable.pop_selector_center);
          }
        }
      }
    }
  }
}
