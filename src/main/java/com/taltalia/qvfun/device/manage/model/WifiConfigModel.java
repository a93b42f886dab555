/*
 * Wi-Fi settings for the bound device: full reload through DeviceSdkManager, and listing nearby
 * networks and saving a network through DeviceController.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.app.DeviceController;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.WifiConfigContract;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;

import java.util.List;

public class WifiConfigModel extends BaseDeviceModel implements WifiConfigContract.Model {

    @Override
    public void loadWifiInfo(SimpleLoadListener listener) {
        // Wi-Fi info arrives as part of the full device reload.
        DeviceSdkManager.getInstance().loadDeviceAll(getDevice(), listener);
    }

    @Override
    public void loadWifiNetworks(LoadListener<List<QvDeviceWifiInfo>> listener) {
        // Like saveWifi, this reads the cid from the Device itself, so a bound device is required.
        DeviceController.getInstance().getWifiList(getDevice().getCid(), listener);
    }

    @Override
    public void saveWifi(String ssid, String password, SimpleLoadListener listener) {
        // ssid and password are sent together in one setDeviceWifi call.
        DeviceController.getInstance().setDeviceWifi(getDevice().getCid(), ssid, password, listener);
    }
}
