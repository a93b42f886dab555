/*
 * Implements DeviceOperations without doing any device work: each method answers at once on the
 * caller's thread. Every listener-based operation reports the code -10025, except
 * searchLanDevices, which reports an empty list. The synchronous queries return null or false, and
 * the remaining void methods do nothing, so callers see no connection, no devices and no state.
 */
package com.taltalia.device;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.entity.QvObservable;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.entity.QvSetWifiRetInfo;
import com.taltalia.qvnet.device.DeviceOnlineMonitor;
import com.taltalia.qvweb.Alarm.bean.request.AlarmSetRecordStateReqContent;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceModifyUnlockQrCodeName;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;

import java.util.ArrayList;
import java.util.List;

public class EmptyDeviceOperations extends DeviceOperations {
    @Override
    public void restartDevice(QvDevice device, SimpleLoadListener loadListener) {
        // SimpleLoadListener methods get the bare code; LoadListener methods such as
        // createUnlockQrCode wrap the same code in a QvResult. The listener is dereferenced
        // without a check, so a null listener throws NullPointerException.
        loadListener.onResult(-10025);
    }

    @Override
    public void setObservable(QvDevice qvDevice, QvObservable qvObservable, SimpleLoadListener loadListener) {
        loadListener.onResult(-10025);
    }

    @Override
    public void createUnlockQrCode(QvDevice qvDevice, QvDeviceCreateUnlockQrCodeInfo qvDeviceCreateUnlockQrCodeInfo, LoadListener<QvDeviceCreateUnlockQrCodeInfoResp> loadListener) {
        // With the diamond, the type argument comes from the listener (here
        // QvDeviceCreateUnlockQrCodeInfoResp), so the int argument selects a code-taking QvResult
        // constructor and no payload is supplied.
        loadListener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void getUnlockQrCode(QvDevice qvDevice, LoadListener<QvDeviceUnlockQrCodeInfo> loadListener) {
        loadListener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void modifyUnlockQrCodeName(QvDevice qvDevice, QvDeviceModifyUnlockQrCodeName qvDeviceModifyUnlockQrCodeName, SimpleLoadListener loadListener) {
        loadListener.onResult(-10025);
    }

    @Override
    public void setDeviceName(QvDevice device, String name, SimpleLoadListener loadListener) {
        loadListener.onResult(-10025);
    }

    @Override
    public void searchLanDevices(LoadListener<List<QvLanSearchInfo>> loadListener) {
        // This is the only operation that hands back data instead of the code: an empty mutable
        // list, so a caller sees a search that found no devices.
        loadListener.onResult(new QvResult<>(new ArrayList<>()));
    }

    @Override
    public void setWifi(String ssid, String password, String encType, String wifiMode, LoadListener<QvSetWifiRetInfo> loadListener) {
        loadListener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void setDeviceList(QvDevice device, List<String> ids, SimpleLoadListener loadListener) {
        loadListener.onResult(-10025);
    }

    @Override
    public void setDeviceAccount(QvDevice device, String oldPsd, String newPsd, SimpleLoadListener loadListener) {
        loadListener.onResult(-10025);
    }

    @Override
    public void getDeviceAllInfo(QvDevice device, boolean forceRefresh, LoadListener<QvDeviceAllInfo> loadListener) {
        loadListener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void getUpgradeStatus(QvDevice qvDevice, LoadListener<QvDeviceUpgradeStatusInfo> loadListener) {
        loadListener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void startUpgrade(QvDevice qvDevice, SimpleLoadListener loadListener) {
        loadListener.onResult(-10025);
    }

    @Override
    public void setRecordStates(int channel, List<AlarmSetRecordStateReqContent.Record> data, SimpleLoadListener loadListener) {
        loadListener.onResult(-10025);
    }

    @Override
    public void getAttachments(QvDevice device, LoadListener<QvDeviceAttachmentInfo> loadListener) {
        loadListener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void changeDeviceAccount(QvDevice device, String enterpriseId, String userId, SimpleLoadListener loadListener) {
        loadListener.onResult(-10025);
    }

    @Override
    public void getAlarmStatus(QvDevice device, boolean isAlarm, Integer type, LoadListener<QvAlarmStatus> loadListener) {
        loadListener.onResult(new QvResult<>(-10025));
    }

    @Override
    public void setAlarmStatus(QvDevice device, boolean isAlarm, Integer type, QvAlarmStatus qvAlarmStatus, SimpleLoadListener loadListener) {
        loadListener.onResult(-10025);
    }

    @Override
    public void setAutoRefresh(boolean autoRefresh, SimpleLoadListener loadListener) {
        // Unlike every other listener method here, a null listener is skipped silently instead of
        // throwing.
        if (loadListener != null) loadListener.onResult(-10025);
    }

    /**
     * refresh, setRegion, clearSession, updateDeviceList and disconnect all leave no effect and
     * keep no state.
     */
    @Override
    public void refresh() {

    }

    @Override
    public void setRegion(String region) {

    }

    @Override
    public void clearSession(String deviceId) {

    }

    @Override
    public QvDeviceOnlineStatus getOnlineStatus(String deviceId) {
        // No device is ever tracked, so the online status for any id is null.
        return null;
    }

    @Override
    public DeviceInfo getDeviceInfo(String deviceId) {
        return null;
    }

    @Override
    public void updateDeviceList(List<DeviceOnlineMonitor.OnlineListener> listeners) {

    }

    @Override
    public boolean isConnected() {
        // Constant false, matching a disconnect that has nothing to close.
        return false;
    }

    @Override
    public void disconnect() {

    }

}
