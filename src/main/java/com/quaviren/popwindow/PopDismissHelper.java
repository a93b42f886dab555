/*
 * Forwards notifyDismiss to the registered DismissCallback and does nothing when none is set.
 */
package com.quaviren.popwindow;

public class PopDismissHelper {
  private DismissCallback mCallback;

  public void notifyDismiss() {
    if (null != mCallback) {
      mCallback.onDismiss();
    }
  }

  public interface DismissCallback {

    public void onDismiss();
  }
}
