/*
 * Declares the roles for checking a device's connection status while it is being added. The model
 * loads a status once through a LoadListener and also streams integer status codes and connection
 * changes. The presenter reacts to Wi-Fi changes and to whether the device is new.
 */
package com.taltalia.qvfun.device.add.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.qvfun.device.add.common.DeviceAddInfoHolder;
import com.taltalia.qvfun.device.add.common.DeviceAddPresenterContract;
import com.taltalia.qvfun.device.add.common.DeviceAddViewContract;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;

import io.reactivex.Observable;
import io.reactivex.annotations.Nullable;

public interface ConnectStatusContract {
    interface Model extends DeviceAddInfoHolder {
        void loadStatus(LoadListener<DeviceSdkManager.DeviceSdkResult> listener);

        Observable<Integer> observeStatus();

        Observable<Boolean> observeConnected();
    }

    interface Presenter extends DeviceAddPresenterContract {
        void start();

        /**
         * The password may be null, as the annotation allows.
         */
        void onWifiChanged(@Nullable String password);

        void checkDeviceAddType(boolean isNewDevice);

        void stop();
    }

    interface View2 extends DeviceAddViewContract {
        /**
         * Each of these view methods shows one outcome of the status check, from idle to success.
         */
        void showIdle();

        void showOfflineHint();

        void showDeviceExists();

        void showFailed();

        void openConfigWay();

        void showNeverOnline();

        /**
         * The flag decides whether the offline state also opens the reset path.
         */
        void showOffline(boolean openReset);

        void finishAdd(boolean reset);

        void showOnline(boolean visible);

        void showBoundByOthers();

        void showPasswordError();

        void showSuccess();
    }
}
