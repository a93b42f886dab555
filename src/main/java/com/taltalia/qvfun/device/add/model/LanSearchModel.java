/*
 * Turns LAN search results into DeviceLanSearchInfo entries and registers a found device by its
 * IP. searchLanDevices asks SdkFacade to search, then builds one Device per result. Each Device
 * gets model and category from DeviceConfigManager, or from a DeviceConfigInfo derived from the
 * result's own fields when the manager has none. Each entry is flagged as added if its uid is
 * already in DeviceList.mList, optionally filtered to direct-mode devices, and the list is handed
 * to the callback. addDeviceByIp registers a device with SdkFacade and then fetches its full info
 * through DeviceController to update DeviceList.
 */
package com.taltalia.qvfun.device.add.model;

import com.taltalia.app.DeviceController;
import com.taltalia.app.SdkFacade;
import com.taltalia.e.util.BitUtils;
import com.taltalia.e.util.Logger;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.device.add.contract.LanSearchContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceConfigInfo;
import com.taltalia.qvfun.publico.entity.DeviceLanSearchInfo;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.util.DeviceConfigManager;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.velvelix.mvpart.presenter.BaseModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LanSearchModel extends BaseModel implements LanSearchContract.Model {
    public void searchLanDevices(int type, LanSearchContract.SearchCallback callback) {
        // The search reports asynchronously, and the callback fires once per search result set
        // from within the SDK's result handler.
        SdkFacade.getInstance().searchLanDevices(result -> handleLanSearchResult(type, callback, result));
    }

    private static void handleLanSearchResult(int type, LanSearchContract.SearchCallback callback, QvResult<List<QvLanSearchInfo>> result) {
        List<DeviceLanSearchInfo> list = new ArrayList<>();
        List<QvLanSearchInfo> searchInfos = result.getResult();
        // The cids of devices already in DeviceList.mList are collected once, so each search uid
        // can be checked against them in constant time.
        Set<String> addedSet = new HashSet<>();
        for (Device device : DeviceList.mList) {
            addedSet.add(device.getCid());
        }
        for (int i = 0; i < searchInfos.size(); i++) {
            QvLanSearchInfo searchInfo = searchInfos.get(i);
            DeviceLanSearchInfo info = new DeviceLanSearchInfo();

            // The device's name is set to the reported type string, and both its cid and LAN mode
            // id take the search uid.
            Device device = new Device();
            device.setCid(searchInfo.getUid());
            device.setDeviceName(searchInfo.getType());
            device.setIp(searchInfo.getIpInfo());
            device.setCgiPort(searchInfo.getCgiPort());
            device.setLanModeId(searchInfo.getUid());

            // A config found by type name wins; the fallback below runs only when none is found
            // and the result reports a nonzero category.
            DeviceConfigInfo deviceInfo = DeviceConfigManager.getInstance().findDeviceConfigInfo(searchInfo.getType());
            if (deviceInfo == null) {
                if (searchInfo.getCategory() != 0) {
                    Logger.info("create config info from lan result");
                    try {
                        deviceInfo = new DeviceConfigInfo();
                        // Maps the reported category to a model and category pair; for example, 4
                        // gives model 3 and category 6, and any unlisted value such as 9 gives
                        // model 2 and category 0.
                        switch (searchInfo.getCategory()) {
                            case 2:
                                deviceInfo.setModel(1);
                                deviceInfo.setCategory(2);
                                break;
                            case 3:
                                deviceInfo.setModel(1);
                                deviceInfo.setCategory(13);
                                break;
                            case 4:
                                deviceInfo.setModel(3);
                                deviceInfo.setCategory(6);
                                break;
                            case 5:
                                deviceInfo.setModel(3);
                                deviceInfo.setCategory(5);
                                break;
                            case 6:
                                deviceInfo.setModel(1);
                                deviceInfo.setCategory(12);
                                break;
                            default:
                                deviceInfo.setModel(2);
                                deviceInfo.setCategory(0);
                                break;
                        }
                        deviceInfo.setTypeName(searchInfo.getType());
                        deviceInfo.setAlias(searchInfo.getType());

                        // A wifiConfig of 0x01 sets configDefault to -1 and leaves both support
                        // flags untouched.
                        if (searchInfo.getWifiConfig() == 0x01) {
                            deviceInfo.setConfigDefault(-1);
                        } else {
                            // The default mapping swaps 1 and 2: a reported 1 becomes 2, a
                            // reported 2 becomes 1, and anything else becomes 0.
                            switch (searchInfo.getWifiConfigDefault()) {
                                case 1:
                                    deviceInfo.setConfigDefault(2);
                                    break;
                                case 2:
                                    deviceInfo.setConfigDefault(1);
                                    break;
                                default:
                                    deviceInfo.setConfigDefault(0);
                                    break;
                            }
                            // The indices are crossed too: support entry 2 follows bit 1 of the
                            // support mask, and entry 1 follows bit 2.
                            deviceInfo.setSupport(2, BitUtils.isBitSet(searchInfo.getWifiConfigSupport(), 1));
                            deviceInfo.setSupport(1, BitUtils.isBitSet(searchInfo.getWifiConfigSupport(), 2));
                        }
                    } catch (Exception e) {
                        // Any failure while building the fallback drops it entirely, so the device
                        // gets no model or category, and the entry carries a null config.
                        Logger.error(e);
                        deviceInfo = null;
                    }
                }
            }
            // Without a config, the Device keeps whatever model and category values it started
            // with.
            if (deviceInfo != null) {
                device.setDeviceModel(deviceInfo.getModel());
                device.setDeviceCategory(deviceInfo.getCategory());
            }
            Logger.info("find device: " + searchInfo.getUid() + " , " + searchInfo.getType() + " , "
                    + searchInfo.getOemId() + " , " + searchInfo.getDirectMode() + " , "
                    + searchInfo.getAdminPasswordSHA256() + " , " + searchInfo.getCategory() + " , "
                    + (deviceInfo == null ? "null" : deviceInfo.toString()));
            info.setDevice(device);
            info.setDeviceConfigInfo(deviceInfo);
            boolean isAdded = false;
            // A uid already in the device list still produces an entry; it is only marked as
            // added, not removed.
            if(addedSet.contains(searchInfo.getUid())) { // 是否已被添加
                isAdded = true;
            }
            info.setAdded(isAdded);
            // A type of 1 keeps only results whose directMode is 0x01; any other type keeps every
            // result.
            if (type == 1) {
                // only devices in direct mode
                if (searchInfo.getDirectMode() == 0x01) {
                    list.add(info);
                }
            } else {
                list.add(info);
            }
        }
        // The callback receives the list even when it is empty.
        callback.onSearchResult(list);
    }

    /**
     * Registers the device with its IP as both id arguments, at the CGI port the search found,
     * then fetches its full info by IP.
     */
    public void addDeviceByIp(Device device, SimpleLoadListener listener) {
        SdkFacade.getInstance().addLocalDeviceWithPorts(device.getIp(), device.getIp(), device.getAuthCode(), 34567, device.getCgiPort());
        // The full-info request is keyed by IP, matching the IP used as the id in the registration
        // above.
        DeviceController.getInstance().getDeviceAllInfo(device.getIp(), result -> onAddDeviceResult(device, listener, result));
    }

    /**
     * Only code 0 updates the device; the listener receives the code on success and failure alike.
     */
    private static void onAddDeviceResult(Device device, SimpleLoadListener listener, QvResult<QvDeviceAllInfo> result) {
        if (result.getCode() == 0) {
            device.setTransparentBasedata(result.getResult().getDevAbility());
            // The cid is reset to the IP so that the entry written to DeviceList matches the id it
            // was registered with.
            device.setCid(device.getIp());
            DeviceList.updateDeviceModel(device, false);
        }
        listener.onResult(result.getCode());
    }
}
