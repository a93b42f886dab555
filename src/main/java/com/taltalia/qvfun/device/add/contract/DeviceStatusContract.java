/*
 * Declares the roles for the step that sends setup data to the device by sound. The model plays
 * and stops the voice and reports an online status, the presenter reacts when the voice has been
 * sent or the voice option is toggled, and the view shows steps and a countdown.
 */
package com.taltalia.qvfun.device.add.contract;

import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.qvfun.device.add.common.DeviceAddInfoHolder;
import com.taltalia.qvfun.device.add.common.DeviceAddPresenterContract;
import com.taltalia.qvfun.device.add.common.DeviceAddViewContract;

public interface DeviceStatusContract {
    interface Model extends DeviceAddInfoHolder {
        /**
         * Each playVoice should be paired with stopVoice.
         */
        void playVoice();

        QvDeviceOnlineStatus getStatus();

        void stopVoice();
    }

    interface Presenter extends DeviceAddPresenterContract {
        void onVoiceSent();

        /**
         * Turns the voice configuration option on or off.
         */
        void switchVoiceConfig(boolean on);
    }

    interface View2 extends DeviceAddViewContract {
        void navigateTo(Class<?> target);

        /**
         * The countdown is passed as a number of seconds.
         */
        void showCountdown(int seconds);

        void showStep(boolean active, int step);
    }
}
