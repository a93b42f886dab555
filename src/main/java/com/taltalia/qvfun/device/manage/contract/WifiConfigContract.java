/*
 * Declares the roles for the device's own Wi-Fi settings. The model loads the current Wi-Fi info,
 * fetches nearby networks as a list of QvDeviceWifiInfo, and saves an SSID with its password. The
 * view is told whether Wi-Fi is enabled and given the network list. It also gets the save result
 * as the SSID, a return code and a boxed Boolean enable flag.
 */
package com.taltalia.qvfun.device.manage.contract;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.DeviceInfoProvider;
import com.taltalia.qvfun.device.manage.common.DeviceInfoReceiver;
import com.taltalia.qvfun.device.manage.common.DevicePresenterContract;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;

import java.util.List;

public interface WifiConfigContract {
    interface View2 extends DeviceInfoProvider {
        void setWifiEnabled(boolean enabled);
        void onWifiListLoaded(List<QvDeviceWifiInfo> wifiList);
        void onWifiSaved(String ssid, int retCode, Boolean isEnable);
        void onWifiRefresh();
    }

    interface Model extends DeviceInfoReceiver {
        void loadWifiInfo(SimpleLoadListener callback);
        void loadWifiNetworks(LoadListener<List<QvDeviceWifiInfo>> callback);
        void saveWifi(String ssid, String password, SimpleLoadListener callback);
    }

    interface Presenter extends DevicePresenterContract {
        void showWifiInfo(String ssid, String password);
        void showWifiLoading();
    }
}
