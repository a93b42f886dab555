/*
 * Declares the view, model and presenter roles for the alarm schedule and alarm switch screen. The
 * model loads and saves the alarm config, the alarm program list and the alarm state. The program
 * list comes back through a LoadListener carrying the list, and every other model call ends in a
 * SimpleLoadListener. View2 extends DeviceInfoProvider and Model extends DeviceInfoReceiver, the
 * same bases most contracts in this package use.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DeviceInfoProvider;
import com.taltalia.qvfun.device.manage.common.DeviceInfoReceiver;
import com.taltalia.qvfun.device.manage.common.DevicePresenterContract;
import com.taltalia.qvfun.publico.entity.DeviceAlarmState;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;

import java.util.List;

public interface AlarmProgramContract {
    interface View2 extends DeviceInfoProvider {
        void onAlarmSwitch(boolean enable);
        void onAlarmProgramClick(int position);
        void onAlarmModeSwitch(boolean isOn);
        void onAlarmLinkSwitch(boolean isOn);
        void onAlarmTestSwitch(boolean isOn);
        void onAlarmEnableSwitch(boolean isOpen);
        /**
         * Receives a list of the same QvDeviceAlarmProgramInfo type that loadAlarmPrograms in the
         * Model delivers.
         */
        void onAlarmProgramsLoaded(List<QvDeviceAlarmProgramInfo> programInfoList);
    }

    interface Model extends DeviceInfoReceiver {
        void loadAlarmConfig(SimpleLoadListener callback);
        void saveAlarmEnable(final boolean isOn, SimpleLoadListener callback);
        /**
         * Switches a single program, picked by id, on or off. By contrast, saveAlarmPrograms sends
         * a full list.
         */
        void saveAlarmProgram(final boolean isOn, int id, SimpleLoadListener callback);
        void saveAlarmPrograms(List<QvDeviceAlarmProgramInfo> programInfoList, SimpleLoadListener callback);
        void loadAlarmPrograms(LoadListener<List<QvDeviceAlarmProgramInfo>> callback);
        /**
         * Takes a whole DeviceAlarmState, the same type that the AlarmSwitchContract and
         * DeviceAlarmStateContract models save.
         */
        void saveAlarmState(DeviceAlarmState deviceAlarmState, SimpleLoadListener callback);
    }

    interface Presenter extends DevicePresenterContract {
        void toggleMotionAlarmState();
        void saveAlarmPrograms(List<QvDeviceAlarmProgramInfo> programInfoList);
        void setMotionSensitivity(int sensitivity);
        void showCachedMotionState();
        void toggleMotionDetection();
        void toggleMoveDetection();
        void loadAlarmPrograms();
    }
}
