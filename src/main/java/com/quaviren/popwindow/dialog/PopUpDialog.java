/*
 * Pop-up dialog with animated entry and exit. Showing plays the root animation and then animates
 * either a custom view or the item list. A dismissed flag connects onShow and dismiss: each acts
 * only when the flag allows it. A root tap goes to back, then cancel, then the dismiss animation
 * plus the dismiss notification.
 */
package com.quaviren.popwindow.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.quaviren.popwindow.PopController;
import com.quaviren.popwindow.PopDismissHelper;
import com.quaviren.popwindow.R;
import com.quaviren.popwindow.core.PopContent;
import com.quaviren.popwindow.view.PopUpView;

public class PopUpDialog extends Dialog implements DialogInterface.OnShowListener
                                                         , View.OnClickListener, PopContent {

  private FrameLayout      rootLayout;
  private PopUpView        popUpView;
  private LinearLayout     customContainer;

  private boolean          dismissed;
  private Animation        showAnimation;
  private Animation        hideAnimation;
  private Animation        itemAnimation;

  private View             customView;

  private PopController    controller;
  private PopDismissHelper dismissListener;

  protected PopUpDialog() {
    super(null);
  }

  @Override
  public void onShow(DialogInterface dialogInterface) {
    // Acts only while dismissed is true. Here the controller runs before the flag is cleared, so
    // controller code still sees the dialog as dismissed.
    if (dismissed) {
      show(this);
      dismissed = false;
      rootLayout.startAnimation(showAnimation);
      // A custom view wins over the item list. Items are needed only without a custom view, and an
      // empty list throws when shown.
      if (customView != null) {
        customContainer.startAnimation(itemAnimation);
      } else {
        if (popUpView.hasItems()) {
          popUpView.prepareItems();
          popUpView.startAnimation(itemAnimation);
        } else {
          throw new RuntimeException("必须至少添加一个PopItemView");
        }
      }
    }
  }

  @Override
  public void onClick(View view) {
    // Dialog.onBackPressed cancels only when the dialog is cancelable, so a root tap follows the
    // same rule as the back key.
    if (view.getId() == R.id.layout_root) {
      onBackPressed();
    }
  }

  @Override
  public void cancel() {
    // Dialog.cancel calls the overridden dismiss, which starts the hide animation. The dismiss
    // listener fires only on this cancel path.
    super.cancel();
    if (null != dismissListener) {
      dismissListener.notifyDismiss();
    }
  }

  @Override
  public void dismiss() {
    // Dialog.dismiss of the superclass is not called here. Only the hide animation is started.
    startDismiss();
  }

  private void startDismiss() {
    // Repeated dismiss calls play the hide animation once until onShow clears the flag.
    if (!dismissed) {
      dismissed = true;
      rootLayout.startAnimation(hideAnimation);
    }
  }

  public void show(PopContent content) {
    // The controller field must be set before onShow reaches this call.
    controller.show(content);
  }

}
