/*
 * Reports changes to the music stream volume to one listener through a broadcast receiver
 * registered on the given context. register subscribes a new receiver to the volume-changed
 * action, and unregister removes it and drops the listener. The registered flag stops unregister
 * from running unless a register succeeded. The receiver reaches the monitor only through a weak
 * reference and reads the current level from AudioManager rather than from the broadcast.
 */
package com.taltalia.e.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import java.lang.ref.WeakReference;

public class VolumeMonitor {
    private boolean registered = false;
    private AudioManager audioManager;
    private VolumeChangeReceiver receiver;
    private VolumeChangeListener listener;
    private Context context;

    public VolumeMonitor(Context context) {
        this.context = context;
        // The audio service comes from the application context. If it is null, getCurrentVolume
        // returns -1 and getMaxVolume returns the fixed value 15.
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    public int getCurrentVolume() {
        return audioManager != null ? audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) : -1;
    }

    public int getMaxVolume() {
        return audioManager != null ? audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) : 15;
    }

    public void setListener(VolumeChangeListener listener) {
        this.listener = listener;
    }

    public VolumeChangeListener getListener() {
        return listener;
    }

    public void register() {
        receiver = new VolumeChangeReceiver(this);
        IntentFilter volumeFilter = new IntentFilter();
        volumeFilter.addAction("android.media.VOLUME_CHANGED_ACTION");
        try {
            context.registerReceiver(receiver, volumeFilter);
            // Set only after registerReceiver succeeds; a failure is logged and leaves the flag
            // false.
            registered = true;
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    public void unregister() {
        if (registered) {
            try {
                context.unregisterReceiver(receiver);
                listener = null;
                registered = false;
            } catch (Exception e) {
                Logger.logException(e);
            }
        }
    }

    private static class VolumeChangeReceiver extends BroadcastReceiver {

        /**
         * The reference is weak, so the registered receiver does not keep the monitor alive. Once
         * the monitor is collected, broadcasts are ignored.
         */
        private WeakReference<VolumeMonitor> monitor;

        public VolumeChangeReceiver(VolumeMonitor volumeMonitor) {
            monitor = new WeakReference<>(volumeMonitor);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (!"android.media.VOLUME_CHANGED_ACTION".equals(action)) {
                return;
            }

            // A missing stream-type extra gives -1, which never equals STREAM_MUSIC, so such
            // broadcasts are ignored along with those for other streams.
            int type = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1);

            if (type != AudioManager.STREAM_MUSIC) {
                return;
            }

            VolumeMonitor volumeMonitor = monitor.get();

            if (volumeMonitor == null) {
                return;
            }

            VolumeChangeListener cl = volumeMonitor.getListener();

            if (cl == null) {
                return;
            }

            int currentVolume = volumeMonitor.getCurrentVolume();

            // A value of -1 means there is no audio manager, so nothing is reported in that case.
            if (currentVolume >= 0) {
                cl.onVolumeChanged(currentVolume);
            }
        }
    }

    public interface VolumeChangeListener {
        void onVolumeChanged(int currentVolume);
    }
}
