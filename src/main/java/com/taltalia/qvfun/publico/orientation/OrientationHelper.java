/*
 * Drives the screen orientation from the sensor. The OrientationEventListener angle is mapped with
 * hysteresis to portrait, landscape or reverse landscape and applied to the activity. A lock set
 * by setOrientation holds until the sensor reports an angle in the same portrait or landscape
 * class. Listening starts only when the helper is enabled and the system auto-rotate setting is
 * on, and setSuspended pauses reactions without stopping the sensor.
 */
package com.taltalia.qvfun.publico.orientation;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

import com.taltalia.e.util.Logger;

public class OrientationHelper extends OrientationEventListener {
    private Activity activity;
    /**
     * -1 means no lock.
     */
    private int lockedOrientation = -1;
    private boolean portrait = true;
    private boolean suspended = false;
    private boolean enabled = true;

    public OrientationHelper(Activity activity) {
        super(activity);
        this.activity = activity;
    }


    public void setPortrait(boolean portrait) {
        setOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void setOrientation(int orientation) {
        lockedOrientation = orientation;
        portrait = isPortraitOrientation(orientation);
        activity.setRequestedOrientation(orientation);
    }

    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void applyOrientation(int orientation) {
        // Locked to landscape while held upright, portrait readings are ignored; once a landscape
        // or reverse-landscape reading arrives, the lock clears and that reading is applied.
        if (lockedOrientation != -1
                && isPortraitOrientation(lockedOrientation) == isPortraitOrientation(orientation)) {
            lockedOrientation = -1;
        }
        if (lockedOrientation != -1 && lockedOrientation != orientation) {
            return;
        }
        portrait = isPortraitOrientation(orientation);
        activity.setRequestedOrientation(orientation);
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (suspended) {
            return;
        }
        // The ranges of the current orientation are widened by 20 degrees to avoid flickering
        if ((orientation >= 0 && orientation <= 45 - (portrait ? 0 : 20))
                || orientation >= 315 + (portrait ? 0 : 20)) {
            applyOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (orientation >= 225 && orientation <= 315 - (portrait ? 20 : 0)) {
            applyOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (orientation >= 45 + (portrait ? 20 : 0) && orientation <= 135) {
            applyOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
    }

    public boolean isPortrait() {
        return portrait;
    }

    @Override
    public void enable() {
        if (!enabled) {
            return;
        }
        boolean rotationEnable = true;
        try {
            // If the setting is missing, rotation is treated as on.
            rotationEnable = Settings.System.getInt(
                    activity.getContentResolver(),
                    Settings.System.ACCELEROMETER_ROTATION) != 0;
        } catch (Settings.SettingNotFoundException e) {
            Logger.error(e);
        }

        if (!rotationEnable) {
            return;
        }

        super.enable();
    }

    @Override
    public void disable() {
        super.disable();
    }

    private boolean isPortraitOrientation(int orientation) {
        // Anything other than the two landscape constants, including -1, counts as portrait.
        return orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                && orientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
    }
}
