/*
 * Declares the roles for the alarm switch screen, with notification, human detection and human
 * tracking toggles. The model loads the switch state and saves either the enable flag, the mode
 * flag or a whole DeviceAlarmState, each call reporting through SimpleLoadListener. The view
 * receives the enable, mode, link and test states as booleans.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DeviceInfoProvider;
import com.taltalia.qvfun.device.manage.common.DeviceInfoReceiver;
import com.taltalia.qvfun.device.manage.common.DevicePresenterContract;
import com.taltalia.qvfun.publico.entity.DeviceAlarmState;

public interface AlarmSwitchContract {
    /**
     * This contract names the interface View, while most contracts in this package name it View2.
     */
    interface View extends DeviceInfoProvider {
        void onAlarmEnabled(boolean enable);
        void onAlarmMode(boolean enable);
        void onAlarmLinked(boolean enable);
        void onAlarmTest(boolean enable);
    }

    interface Model extends DeviceInfoReceiver {
        void loadAlarmSwitch(SimpleLoadListener callback);
        void saveAlarmEnable(boolean enable, SimpleLoadListener callback);
        void saveAlarmMode(boolean mode, SimpleLoadListener callback);
        void saveAlarmState(DeviceAlarmState deviceAlarmState, SimpleLoadListener callback);
    }

    interface Presenter extends DevicePresenterContract {
        void toggleNotify();
        void toggleHumanDetection();
        void toggleHumanTrace();
        void loadAlarmSwitch();
    }
}
