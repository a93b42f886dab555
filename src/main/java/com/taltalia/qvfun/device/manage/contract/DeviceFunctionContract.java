package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DeviceInfoProvider;
import com.taltalia.qvfun.device.manage.common.DeviceInfoReceiver;
import com.taltalia.qvfun.device.manage.common.DevicePresenterContract;

/**
 * Device function contract: load, save and reset functions by device id, plus the night, motion
 * and record mode switches.
 */
public interface DeviceFunctionContract {
    interface View2 extends DeviceInfoProvider {
        /**
         * Results carry the command string along with the success and enabled flags.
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
        void saveFunctionState(boolean needRequest, SimpleLoadListener callback);
        void loadFunction(int deviceId, SimpleLoadListener callback);
        void loadFunctionStatus(SimpleLoadListener callback);
        void saveFunction(int deviceId, SimpleLoadListener callback);
        /**
         * Reset, like save and load, addresses one function by device id.
         */
        void resetFunction(int deviceId, SimpleLoadListener callback);
    }

    interface Presenter extends DevicePresenterContract {
        void showFunctions();
        void showFunctionAt(int position);
        void showNightMode();
        void showMotionMode();
        void showRecordMode();
        void hideFunctions();
        void showFunctionError();
    }
}
