/*
 * Every Model method reports only through SimpleLoadListener. The view learns outcomes through its
 * own callbacks, such as onFunctionResult, which carries the success flag, the enabled state and
 * the command string together. Night, motion and record mode changes each have a separate
 * callback.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DeviceInfoProvider;
import com.taltalia.qvfun.device.manage.common.DeviceInfoReceiver;
import com.taltalia.qvfun.device.manage.common.DevicePresenterContract;

/**
 * Device control contract: video switch, screen flip, LED, infrared light mode and reboot, plus
 * the view's function rows.
 */
public interface DeviceFunctionContract {
    interface View2 extends DeviceInfoProvider {
        /**
         * Carries whether the command succeeded and the resulting enabled state, tagged with the
         * command that produced them.
         */
        void onFunctionResult(boolean isSuccess, boolean isEnable, String command);
        void onFunctionSwitch(int deviceId, boolean enable);
        void onFunctionReady();
        void onFunctionChanged(int deviceId, boolean enable);
        void onNightModeChanged(boolean enable);
        void onMotionModeChanged(boolean enable);
        void onRecordModeChanged(boolean enable);
    }

    interface Model extends DeviceInfoReceiver {
        void loadAllFunctions(SimpleLoadListener callback);
        void setLedLightEnabled(boolean enabled, SimpleLoadListener callback);
        /**
         * The video switch and screen flip take int states, while the LED takes a boolean.
         */
        void setVideoSwitchState(int state, SimpleLoadListener callback);
        void rebootDevice(SimpleLoadListener callback);
        void setScreenFlipState(int screenFlip, SimpleLoadListener callback);
        /**
         * The infrared light mode is sent as given.
         */
        void setInfraredLightMode(int mode, SimpleLoadListener callback);
    }

    interface Presenter extends DevicePresenterContract {
        void loadFunctions();
        void setInfraredLightMode(int mode);
        void toggleScreenFlip();
        void toggleLedLight();
        void rebootDevice();
        void toggleVideoSwitch();
        void refreshAllViews();
    }
}
