/*
 * Declares the device operations a concrete service must supply and a read-only DeviceInfo record.
 * Most operations take a target QvDevice and report their outcome through a listener instead of a
 * return value. A SimpleLoadListener receives a plain int code, while a LoadListener receives a
 * QvResult that can carry a typed payload. A few methods (getOnlineStatus, getDeviceInfo,
 * isConnected) answer directly on the calling thread, and refresh, setRegion, clearSession,
 * updateDeviceList and disconnect return nothing and take no listener.
 */
package com.taltalia.device;

import com.taltalia.base.BaseUserService;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceOnlineStatus;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.entity.QvObservable;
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

import java.util.List;

/**
 * Subclasses must implement every abstract member; EmptyDeviceOperations in this package is one
 * implementation, answering each listener call without contacting a device.
 */
public abstract class DeviceOperations extends BaseUserService {
    public abstract void restartDevice(QvDevice device, SimpleLoadListener loadListener);
    public abstract void setObservable(QvDevice device, QvObservable observable, SimpleLoadListener loadListener);
    public abstract void createUnlockQrCode(QvDevice device, QvDeviceCreateUnlockQrCodeInfo qvDeviceCreateUnlockQrCodeInfo, LoadListener<QvDeviceCreateUnlockQrCodeInfoResp> loadListener);
    public abstract void getUnlockQrCode(QvDevice device, LoadListener<QvDeviceUnlockQrCodeInfo> loadListener);
    public abstract void modifyUnlockQrCodeName(QvDevice device, QvDeviceModifyUnlockQrCodeName qvDeviceModifyUnlockQrCodeName, SimpleLoadListener loadListener);
    public abstract void setDeviceName(QvDevice device, String name, SimpleLoadListener loadListener);
    /**
     * Not tied to a single QvDevice; the outcome arrives as a list of QvLanSearchInfo inside a
     * QvResult rather than as a bare code.
     */
    public abstract void searchLanDevices(LoadListener<List<QvLanSearchInfo>> loadListener);
    public abstract void setWifi(String sLAN, String sWan, String encType, String wifiMode, LoadListener<QvSetWifiRetInfo> loadListener);
    public abstract void setDeviceList(QvDevice device, List<String> ids, SimpleLoadListener loadListener);
    public abstract void setDeviceAccount(QvDevice device, String oldPsd, String newPsd, SimpleLoadListener loadListener);
    public abstract void getDeviceAllInfo(QvDevice device, boolean forceRefresh, LoadListener<QvDeviceAllInfo> loadListener);
    public abstract void getUpgradeStatus(QvDevice device, LoadListener<QvDeviceUpgradeStatusInfo> loadListener);
    public abstract void startUpgrade(QvDevice device, SimpleLoadListener loadListener);
    /**
     * Takes a record type and a list of records instead of a QvDevice, so the target is identified
     * only by the records themselves.
     */
    public abstract void setRecordStates(int recordType, List<AlarmSetRecordStateReqContent.Record> data, SimpleLoadListener loadListener);
    public abstract void getAttachments(QvDevice device, LoadListener<QvDeviceAttachmentInfo> loadListener);
    public abstract void changeDeviceAccount(QvDevice device, String enterpriseId, String userId, SimpleLoadListener loadListener);

    /**
     * time is a boxed Integer, so callers may pass null here, which an int parameter would not
     * allow.
     */
    public abstract void getAlarmStatus(QvDevice device, boolean overview, Integer time, LoadListener<QvAlarmStatus> loadListener);
    public abstract void setAlarmStatus(QvDevice device, boolean isEnable, Integer type, QvAlarmStatus qvAlarmStatus, SimpleLoadListener loadListener);

    /**
     * EmptyDeviceOperations null-checks the listener on this method and on no other, so callers
     * should not count on a null listener being accepted elsewhere.
     */
    public abstract void setAutoRefresh(boolean autoRefresh, SimpleLoadListener loadListener);
    public abstract void refresh();
    public abstract void setRegion(String region);
    public abstract void clearSession(String deviceId);
    /**
     * EmptyDeviceOperations returns null from this and from getDeviceInfo, so callers should
     * handle null.
     */
    public abstract QvDeviceOnlineStatus getOnlineStatus(String deviceId);
    public abstract DeviceInfo getDeviceInfo(String deviceId);
    public abstract void updateDeviceList(List<DeviceOnlineMonitor.OnlineListener> queryList);
    public abstract boolean isConnected();
    public abstract void disconnect();

    /**
     * Has only getters and no setters or constructor, so nothing here assigns its fields; an
     * instance made with new keeps null strings and a status of 0.
     */
    public static class DeviceInfo{
        private String deviceId;
        private String deviceName;
        private String ip;
        private String mac;
        private String firmware;
        private String version;
        private int status;

        public String getDeviceId() {
            return deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getIp() {
            return ip;
        }

        public String getMac() {
            return mac;
        }

        public String getFirmware() {
            return firmware;
        }

        public String getVersion() {
            return version;
        }

        public int getStatus() {
            return status;
        }
    }
}
