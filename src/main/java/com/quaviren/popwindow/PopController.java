/*
 * Coordinates the library's three pop-up forms: a pop-up dialog, an alert dialog and a drop-down
 * window. show only plays showAnimation on rootView, and only when animateOnShow is true. The
 * content argument does not affect what it does. dismiss forwards to each held pop-up that is not
 * null, so any mix of them can be closed in one call. rootView and showAnimation must be set
 * before show runs with animateOnShow true.
 */
package com.quaviren.popwindow;

import android.view.View;
import android.view.animation.Animation;

import com.quaviren.popwindow.core.PopContent;
import com.quaviren.popwindow.dialog.PopAlertDialog;
import com.quaviren.popwindow.dialog.PopDownWindow;
import com.quaviren.popwindow.dialog.PopUpDialog;

public class PopController implements PopContent {

  private PopUpDialog     popUpDialog;
  private PopAlertDialog  alertDialog;
  private PopDownWindow   popDownWindow;

  private View      rootView;

  private Animation showAnimation;
  private boolean   animateOnShow;

  public void show(PopContent content) {
    if (animateOnShow) {
      rootView.startAnimation(showAnimation);
    }
  }

  public void dismiss() {
    if (popUpDialog != null) {
      popUpDialog.dismiss();
    }
    if (popDownWindow != null) {
      popDownWindow.dismiss();
    }
    if (alertDialog != null) {
      alertDialog.dismiss();
    }
  }

}
