/*
 * Forwards phone call state changes to one StatusChangeListener as a single in-call flag.
 * startListening registers a CallStateListener with the TelephonyManager, and stopListening
 * removes it. The field holding that listener acts as a guard, so repeated starts or stops do
 * nothing extra. Ringing and off-hook both count as in a call and idle counts as not. Each
 * callback also records the flag in a static field shared by all instances.
 */
package com.taltalia.e.util;

import android.app.Activity;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.taltalia.core.util.telephony.CallStateListener;

public class TelephoneStateManager {
    private CallStateListener phoneStateListener;
    private StatusChangeListener statusListener;
    private static boolean inCall;

    public void setOnStatusChangeListener(StatusChangeListener listener) {
        statusListener = listener;
    }

    public void startListening(Activity context) {
        Logger.log("QvTelephoneManager start");
        // Already listening, so a second start registers nothing more.
        if (phoneStateListener != null) {
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // Any exception while creating or registering the listener is only logged.
            try {
                phoneStateListener = new CallStateListener(new CallStateListener.Callback() {
                    @Override
                    public void onIdle() {
                        // Each callback updates the flag before the null check, so the flag stays
                        // current even when no status listener is set.
                        inCall = false;
                        if (statusListener == null) {
                            Logger.log("callBack is null");
                            return;
                        }
                        statusListener.onStatusChange(false);
                    }

                    @Override
                    public void onOffhook() {
                        inCall = true;
                        if (statusListener == null) {
                            Logger.log("callBack is null");
                            return;
                        }
                        statusListener.onStatusChange(true);
                    }

                    @Override
                    public void onRinging() {
                        inCall = true;
                        if (statusListener == null) {
                            Logger.log("callBack is null");
                            return;
                        }
                        statusListener.onStatusChange(true);
                    }
                });
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    public void stopListening(Activity context) {
        Logger.log("QvTelephoneManager end");
        if (phoneStateListener == null) {
            return;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                // LISTEN_NONE removes this listener's registration. The field is cleared
                // afterwards even if that call threw, so startListening can register again.
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
        phoneStateListener = null;
    }

    /**
     * Drops only the status listener; call state keeps being tracked until stopListening is
     * called.
     */
    public void clearListener() {
        statusListener = null;
    }

    public interface StatusChangeListener {
        void onStatusChange(boolean isInCall);
    }
}
