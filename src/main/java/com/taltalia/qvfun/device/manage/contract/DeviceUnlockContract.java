package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.qvfun.device.manage.common.DeviceInfoProvider;
import com.taltalia.qvfun.device.manage.common.DeviceInfoReceiver;
import com.taltalia.qvfun.device.manage.common.DevicePresenterContract;

public interface DeviceUnlockContract {

    interface Model extends DeviceInfoReceiver {
        /**
         * Takes no listener, so the caller gets no success or failure report.
         */
        void setAuthEnabled(boolean enabled);
    }

    interface Presenter extends DevicePresenterContract {
        void onOpen();
        void onSave();
        void onCancel();
    }

    interface View2 extends DeviceInfoProvider {
        void showItemState(int index, boolean isOn);
        void showSaveSuccess();
        void setInputEnabled(boolean enabled);
    }
}
