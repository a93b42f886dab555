/*
 * Declares the three roles of a device alarm-state screen. The model loads and saves a
 * DeviceAlarmState, reporting each through a SimpleLoadListener. The presenter reacts to the
 * screen opening and to a change of alarm type, and the view draws an on/off switch and a notify
 * flag for each integer type.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DeviceInfoProvider;
import com.taltalia.qvfun.device.manage.common.DeviceInfoReceiver;
import com.taltalia.qvfun.device.manage.common.DevicePresenterContract;
import com.taltalia.qvfun.publico.entity.DeviceAlarmState;

/**
 * 设备报警状态设置。
 */
public interface DeviceAlarmContract {
    interface Model extends DeviceInfoReceiver {
        void loadAlarmState(SimpleLoadListener listener);

        void saveAlarmState(DeviceAlarmState state, SimpleLoadListener listener);
    }

    interface Presenter extends DevicePresenterContract {
        void onOpen();
        void onAlarmTypeChanged(int type);
    }

    interface View2 extends DeviceInfoProvider {
        void showAlarmSwitch(int type, boolean isOn);
        void showAlarmNotify(int type, boolean isOn);
    }
}
