package com.taltalia.qvfun.device.add.contract;

import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DeviceInfoProvider;
import com.taltalia.qvfun.device.manage.common.DeviceInfoReceiver;
import com.taltalia.qvfun.device.manage.common.DevicePresenterContract;

/**
 * Builds on the device-manage interfaces, not on the add-flow holder types.
 */
public interface ApContract {
    public interface Model extends DeviceInfoReceiver {
        /**
         * The result is reported only through the listener.
         */
        void fetchDeviceInfo(String uid, SimpleLoadListener listener);
    }

    public interface Presenter extends DevicePresenterContract {
        void selectDevice(String uid);
    }

    public interface View2 extends DeviceInfoProvider {
        void showProgress();

        void hideProgress();
    }
}
