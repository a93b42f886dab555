/*
 * Drop-down PopupWindow whose dismissal plays a hide animation and does not close the window
 * directly. A dismissed flag keeps the animation from starting more than once. A tap on the root
 * view triggers the same path.
 */
package com.quaviren.popwindow.dialog;

import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.quaviren.popwindow.R;
import com.quaviren.popwindow.core.PopContent;
import com.quaviren.popwindow.view.PopDownView;

public class PopDownWindow extends PopupWindow implements View.OnClickListener, PopContent {

  private Animation  hideAnimation;
  private boolean    dismissed;
  private PopDownView downView;
  private View        customView;
  private LinearLayout contentLayout;

  @Override
  public void dismiss() {
    // The superclass PopupWindow.dismiss is not called here. Only the hide animation is started.
    startDismiss();
  }

  private void startDismiss() {
    if (!dismissed) {
      dismissed = true;
      // The hide animation goes to the custom content layout when a custom view exists, and to the
      // item list otherwise.
      if (customView != null) {
        contentLayout.startAnimation(hideAnimation);
      } else {
        downView.startAnimation(hideAnimation);
      }
    }
  }

  @Override
  public void onClick(View view) {
    // A tap on the root view outside the content counts as a dismiss request.
    if (view.getId() == R.id.layout_root) {
      dismiss();
    }
  }

}
