/*
 * Declares the roles for PIR motion sensor settings: on or off, sensitivity and schedules. The
 * model loads and saves a whole QvDevicePIRConfigInfo. The presenter's setSensitivity, togglePir
 * and savePirConfig take no config object, so the presenter has to keep the loaded config between
 * those calls. View2 receives the schedule list, the sensitivity and a save confirmation.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DeviceInfoProvider;
import com.taltalia.qvfun.device.manage.common.DeviceInfoReceiver;
import com.taltalia.qvfun.device.manage.common.DevicePresenterContract;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;

import java.util.List;

public interface PirConfigContract {
    interface View2 extends DeviceInfoProvider {
        void onPirEnabled(boolean isOn);
        void showSaveSuccess();
        void onPirSchedulesLoaded(List<QvDevicePIRConfigInfo.Schedule> list);
        void showSensitivity(int sensitivity);
    }

    interface Model extends DeviceInfoReceiver {
        void loadPirConfig(LoadListener<QvDevicePIRConfigInfo> callback);
        void savePirConfig(QvDevicePIRConfigInfo pirConfigInfo, SimpleLoadListener callback);
    }

    interface Presenter extends DevicePresenterContract {
        void setSensitivity(int sensitivity);
        void loadPirConfig();
        void togglePir();
        void savePirConfig();
    }
}
