/*
 * Declares the roles for choosing a Wi-Fi network while a device is being added, so these roles
 * build on the device-add bases instead of the device-manage ones. The model scans nearby networks
 * as an RxJava Observable of ScanResult lists, the type WifiListAdapter sorts and shows. It also
 * stores a password per SSID. The presenter drives the scanning, connect and password dialogs, and
 * the view reports scan start and end, selection, errors and the connect result.
 */
package com.taltalia.qvfun.device.manage.contract;

import android.net.wifi.ScanResult;

import com.taltalia.qvfun.device.add.common.DeviceAddInfoHolder;
import com.taltalia.qvfun.device.add.common.DeviceAddPresenterContract;
import com.taltalia.qvfun.device.add.common.DeviceAddViewContract;

import io.reactivex.Observable;

import java.util.List;

public interface WifiScanContract {
    interface View extends DeviceAddViewContract {
        void onWifiListLoaded(List<ScanResult> wifiList);
        void onWifiSelected(ScanResult wifiInfo);
        void onWifiError(String message);
        void onConnectResult(boolean isContinue, String wpa);
        void onScanStart();
        void onScanEnd();
        void showConnectWifiSuccess();
    }

    interface Model extends DeviceAddInfoHolder {
        Observable<List<ScanResult>> loadWifiList();
        void saveWifiPassword(String ssid, String password);
    }

    interface Presenter extends DeviceAddPresenterContract {
        void showWifiScanning();
        void showWifiConnectDialog(ScanResult wifiInfo);
        void showWifiPassword(ScanResult wifiInfo, String password);
        void hideWifiDialog();
    }
}
