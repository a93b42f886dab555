/*
 * Switches talk recording to a Bluetooth SCO link and back. The AudioManager is looked up from the
 * registry's context on every call rather than held.
 */
package com.taltalia.publico.utils;

import android.content.Context;
import android.media.AudioManager;

import com.taltalia.base.application.ActivityRegistry;

/**
 * Routes talk audio over a Bluetooth headset (SCO) while recording, when one is connected.
 */
public class QvBluetoothHelper {
    private static final QvBluetoothHelper instance = new QvBluetoothHelper();

    public static QvBluetoothHelper getInstance() {
        return instance;
    }

    private AudioManager audio() {
        return (AudioManager) ActivityRegistry.getContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean isConnectHeadset() {
        AudioManager am = audio();
        // Wired, A2DP or SCO output each count as a connected headset.
        return am.isWiredHeadsetOn() || am.isBluetoothA2dpOn() || am.isBluetoothScoOn();
    }

    public boolean isEnable() {
        return audio().isBluetoothScoOn();
    }

    public void setRecordStatus(boolean recording) {
        AudioManager am = audio();
        // SCO starts only when it can run outside a phone call and an A2DP device is active.
        // Stopping only happens when SCO is on, so calling with false while SCO is off changes
        // nothing.
        if (recording && am.isBluetoothScoAvailableOffCall() && am.isBluetoothA2dpOn()) {
            am.startBluetoothSco();
            am.setBluetoothScoOn(true);
        } else if (!recording && am.isBluetoothScoOn()) {
            am.setBluetoothScoOn(false);
            am.stopBluetoothSco();
        }
    }
}
