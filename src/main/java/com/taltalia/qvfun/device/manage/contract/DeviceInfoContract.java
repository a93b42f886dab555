/*
 * Declares the roles for the device information screen: SD card state, firmware version and
 * upgrade status, IP, device id and type, screen flip, and the format, reset and reboot actions.
 * The model loads the full device data and the upgrade status. SD card state comes back through
 * the nested QueryCallback as a QvDeviceAllInfo. The view receives each item through its own show
 * method and can hide rows by slot number.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DeviceInfoProvider;
import com.taltalia.qvfun.device.manage.common.DeviceInfoReceiver;
import com.taltalia.qvfun.device.manage.common.DevicePresenterContract;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

public interface DeviceInfoContract {
    interface View2 extends DeviceInfoProvider {
        /**
         * isMounted and isError are separate flags, and the text state is passed alongside them.
         */
        void showSdCardState(boolean isMounted, boolean isError, String state);
        void setRowVisible(int slot, boolean visible);
        void showVersion(int upgradeStatus, boolean hasNewVersion, String version);
        void showIp(boolean ipEditable, String ip);
        void showDeviceId(String id);
        void showDeviceType(String deviceType);
        void showFormatFailedResetHint();
        void onDeviceRebooted();
        void showScreenFlip(boolean flipped);
    }

    interface Model extends DeviceInfoReceiver {
        void loadUpgradeStatus(LoadListener<QvDeviceUpgradeStatusInfo> callback);
        /**
         * formatSdCard reports through a progress callback and returns nothing, unlike the load
         * methods that take a listener.
         */
        void formatSdCard(QvProgressCallBack qvProgressCallBack);
        void setScreenFlip(int screenFlip, SimpleLoadListener callback);
        void loadDeviceAll(SimpleLoadListener callback);
        void resetDevice(SimpleLoadListener callBack);
        void rebootDevice(SimpleLoadListener callBack);
        void getSdCardState(QueryCallback callback);
    }

    interface Presenter extends DevicePresenterContract {
        void formatSdCard();
        void initBaseConfig();
        void toggleScreenFlip();
        void resetDevice();
        void rebootDevice();
    }

    /**
     * A one-method callback, so that getSdCardState can return the whole QvDeviceAllInfo without
     * the listener types used by the other model calls.
     */
    interface QueryCallback {
        void onQuery(QvDeviceAllInfo deviceAllInfo);
    }
}
