/*
 * Turns telephony call-state changes into calls on a single Callback, which the listener holds for
 * its whole life and which must not be null, or the first state change throws.
 */
package com.taltalia.core.util.telephony;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Phone call state listener that reports idle, off-hook and ringing to a callback.
 */
public class CallStateListener extends PhoneStateListener {
    public interface Callback {
        void onIdle();

        void onOffhook();

        void onRinging();
    }

    private final Callback callback;

    public CallStateListener(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onCallStateChanged(int state, String phoneNumber) {
        // A state outside the three constants calls nothing, and the phone number is not passed on
        // to the callback.
        if (state == TelephonyManager.CALL_STATE_IDLE) callback.onIdle();
        else if (state == TelephonyManager.CALL_STATE_OFFHOOK) callback.onOffhook();
        else if (state == TelephonyManager.CALL_STATE_RINGING) callback.onRinging();
    }
}
