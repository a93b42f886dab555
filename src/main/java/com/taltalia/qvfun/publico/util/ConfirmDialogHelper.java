/*
 * Shows a two-button confirm dialog with a given message and reports a press on the confirm button
 * to the one listener set through setListener. The listener field is read when the button is
 * pressed, so a listener set after showConfirm still gets the callback.
 */
package com.taltalia.qvfun.publico.util;

import android.content.Context;

import com.taltalia.qvfun.publico.widget.MessageEditDialog;

import es.golmar.g2callplus.R;

public class ConfirmDialogHelper {
    private ConfirmListener listener;
    public Context context;

    public ConfirmDialogHelper(Context context){
        this.context=context;
    }
    public void showConfirm(String message) {
        final MessageEditDialog confirmDialog = new MessageEditDialog(context);
        confirmDialog.setMessage(message);
        confirmDialog.setCancelable(false);
        // Confirm goes through onConfirmClicked so the dialog is dismissed before the listener
        // runs. Cancel only dismisses.
        confirmDialog.setConfirmButtonRes(R.string.key_confirm,()-> onConfirmClicked(confirmDialog));
        confirmDialog.setCancelButtonRes(R.string.key_cancel, confirmDialog::dismiss);
        confirmDialog.show();
    }
    private void onConfirmClicked(MessageEditDialog confirmDialog) {
        confirmDialog.dismiss();
        // With no listener set, a confirm press just closes the dialog.
        if (listener != null) {
            listener.setDialogPositiveButtonListener();
        }
    }

    public void setListener(ConfirmListener listener) {
        // A later call replaces the earlier listener; passing null stops the callbacks.
        this.listener = listener;
    }

    public interface ConfirmListener {
        void setDialogPositiveButtonListener();
    }
}
