package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DeviceInfoProvider;
import com.taltalia.qvfun.device.manage.common.DeviceInfoReceiver;
import com.taltalia.qvfun.device.manage.common.DevicePresenterContract;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

/**
 * Device info contract: details, upgrade, reset, reboot and SD card query.
 */
public interface DeviceInfoContract {
    interface View2 extends DeviceInfoProvider {
        void onInfoUpdate(boolean isSuccess, boolean isEnable, String command);
        void onInfoChanged(int deviceId, boolean enable);
        void onInfoResult(int deviceId, boolean isSuccess, String command);
        void onInfoCheck(boolean isSuccess, String version);
        void onInfoError(String error);
        void onInfoWarning(String warning);
        void onDeviceInfoReady();
        void onDeviceRebooted();
        void setInfoVisible(boolean visible);
    }

    interface Model extends DeviceInfoReceiver {
        void loadUpgradeStatus(LoadListener<QvDeviceUpgradeStatusInfo> callback);
        /**
         * upgradeDevice reports through a progress callback and returns nothing, unlike the load
         * methods that take a listener.
         */
        void upgradeDevice(QvProgressCallBack qvProgressCallBack);
        void loadDeviceInfo(int deviceId, SimpleLoadListener callback);
        void loadDeviceAll(SimpleLoadListener callback);
        void resetDevice(SimpleLoadListener callBack);
        void rebootDevice(SimpleLoadListener callBack);
        /**
         * The SD card state comes back as the full QvDeviceAllInfo through QueryCallback.
         */
        void getSdCardState(QueryCallback callback);
    }

    interface Presenter extends DevicePresenterContract {
        void showDeviceInfo();
        void initBaseConfig();
        void onDeviceSwitchClick();
        void onDeviceModelSwitchClick();
        void onDeviceInfoClick();
    }

    /**
     * Single-method callback for the device-wide info query.
     */
    interface QueryCallback {
        void onQuery(QvDeviceAllInfo deviceAllInfo);
    }
}
