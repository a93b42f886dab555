package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DeviceInfoProvider;
import com.taltalia.qvfun.device.manage.common.DeviceInfoReceiver;
import com.taltalia.qvfun.device.manage.common.DevicePresenterContract;

/**
 * Contract for changing the device auth code or the unlock password.
 */
public interface DeviceNameContract {
    interface View2 extends DeviceInfoProvider {
        void onModifySuccess();
        void setOldPasswordVisible(boolean visible);
        void setDeviceStateChangeListener(ChangeListener listener);
    }

    interface Model extends DeviceInfoReceiver {
        /**
         * Both send the old value along with the new one and report through a
         * SimpleLoadListener.
         */
        void modifyAuthCode(String oldAuthCode, String newAuthCode, SimpleLoadListener callback);
        void modifyUnlockPassword(String oldPwd, String newPwd, SimpleLoadListener callback);
    }

    interface ChangeListener {
        void onChange();
    }

    interface Presenter extends DevicePresenterContract {
        void submit(String oldValue, String newValue);
        /**
         * Mode 1 is the unlock password; any other mode is the auth code.
         */
        void setMode(int mode);
    }
}
