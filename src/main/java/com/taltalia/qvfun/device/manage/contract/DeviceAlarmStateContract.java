/*
 * Declares the roles for cry detection settings: the toggle, the sensitivity and notifications.
 * The model loads the alarm state, switches the alarm for one channel id, or saves a whole
 * DeviceAlarmState, and each call ends in a SimpleLoadListener. The view shows a numbered step,
 * with a flag marking the first one, and the alarm's enabled state.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DeviceInfoProvider;
import com.taltalia.qvfun.device.manage.common.DeviceInfoReceiver;
import com.taltalia.qvfun.device.manage.common.DevicePresenterContract;
import com.taltalia.qvfun.publico.entity.DeviceAlarmState;

public interface DeviceAlarmStateContract {
    interface View2 extends DeviceInfoProvider {
        void showStep(boolean isFirst, int newStep);
        void onAlarmEnabled(boolean enable);
    }

    interface Model extends DeviceInfoReceiver {
        void loadAlarmState(SimpleLoadListener callback);
        void saveAlarmSwitch(boolean isOn, int channelId, SimpleLoadListener callback);
        void saveAlarmState(DeviceAlarmState deviceAlarmState, SimpleLoadListener callback);
    }

    interface Presenter extends DevicePresenterContract {
        void toggleCryDetection();
        void setCrySensitivity(int sensitivity);
        void toggleNotify();
        void loadAlarmState();
    }
}
