/*
 * Wi-Fi scan and password storage; it extends BaseDeviceAddModel, so no device is bound here.
 */
package com.taltalia.qvfun.device.manage.model;

import android.net.wifi.ScanResult;

import com.taltalia.e.util.AppInitializer;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddModel;
import com.taltalia.qvfun.device.manage.contract.WifiScanContract;
import com.taltalia.qvfun.publico.util.AppConfig;

import io.reactivex.Observable;

import java.util.List;

public class WifiScanModel extends BaseDeviceAddModel implements WifiScanContract.Model {

    @Override
    public Observable<List<ScanResult>> loadWifiList() {
        // Returns the observable from AppInitializer's scanWifi, called with a true flag.
        return AppInitializer.getInstance().scanWifi(true);
    }

    @Override
    public void saveWifiPassword(String ssid, String password) {
        // Hands the ssid and password to AppConfig's putSi.
        AppConfig.getInstance().putSi(ssid, password);
    }
}
