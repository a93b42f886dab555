/*
 * Declares per-device configuration and control calls. They cover Wi-Fi and network setup, channel
 * titles, TF card formatting, firmware upgrade, PTZ presets, smart lights and switches, alarm and
 * video programs, PIR and detection settings, unlock passwords and QR codes, and media search. All
 * methods but verifyLanDevice and setupWifi take the target QvDevice as their first argument.
 * Several settings come as get and set pairs over one entity type, such as getNetworkConfig with
 * setNetworkConfig, getPirConfig with setPirConfig, and getAlarmPrograms with setAlarmPrograms.
 * The two int-returning progress methods are the only ones that declare IOException.
 */
package com.taltalia.device.api;

import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmConfig;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.publico.entity.QvPTZPresetInfo;
import com.taltalia.publico.entity.QvSetWifiRetInfo;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.publico.entity.QvSearchParam;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceCreateUnlockQrCodeInfoResp;
import com.taltalia.qvweb.device.entity.QvDeviceHardwareInfo;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceModifyUnlockQrCodeName;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartLightInfo;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchControl;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;
import com.taltalia.qvweb.device.entity.QvDeviceTimeTitleInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;
import com.taltalia.qvweb.device.entity.QvDeviceUpgradeStatusInfo;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;
import com.taltalia.qvweb.device.entity.QvDeviceWifiInfo;
import com.taltalia.qvweb.device.entity.QvSmartLightInfo;

import java.io.IOException;
import java.util.List;

/**
 * Apart from getUpgradeProgress and getTfCardFormatProgress, every method returns void and reports its result
 * or failure through the listener argument.
 */
public interface DeviceSettings {

    /**
     * The listener is typed with the aggregate QvDeviceAllInfo entity rather than with one
     * setting.
     */
    void getDeviceAllInfo(QvDevice device, LoadListener<QvDeviceAllInfo> listener);

    void getWifiList(QvDevice device, LoadListener<List<QvDeviceWifiInfo>> listener);

    void setChannelTitle(QvDevice device, int channel, String text, SimpleLoadListener listener);

    /**
     * The progress comes back as the int return value, so callers get no listener and must handle
     * the declared IOException themselves.
     */
    int getUpgradeProgress(QvDevice device) throws IOException;

    /**
     * Same synchronous contract as getUpgradeProgress. channel is a plain int, so it can never be null
     * here.
     */
    int getTfCardFormatProgress(QvDevice device, int channel) throws IOException;

    /**
     * Has exactly the same signature as deletePreset, a QvDevice and two ints; the PTZ preset
     * methods instead name presets by String.
     */
    void addPreset(QvDevice device, int param1, int param2, SimpleLoadListener listener);

    void setSmartLightMode(QvDevice device, int param1, int param2, int param3, SimpleLoadListener listener);

    /**
     * Takes the same device and int channel pair as getTfCardFormatProgress.
     */
    void formatTfCard(QvDevice device, int channel, SimpleLoadListener listener);

    void setCryingDetection(QvDevice device, boolean enabled, int channel, SimpleLoadListener listener);

    /**
     * Takes the same QvAlarmConfig type as setHumanDetection.
     */
    void setAlarmConfig(QvDevice device, QvAlarmConfig config, SimpleLoadListener listener);

    void setVideoSwitchState(QvDevice device, int value, SimpleLoadListener listener);

    /**
     * recordMode is passed as one int next to the whole list of QvDeviceVideoProgramInfo entries.
     */
    void setVideoProgram(QvDevice device, int recordMode, List<QvDeviceVideoProgramInfo> programs, SimpleLoadListener listener);

    void setSummerTime(QvDevice device, boolean param1, SimpleLoadListener listener);

    void modifyAuthCode(QvDevice device, String param1, String value, String extra, SimpleLoadListener listener);

    void gotoPtzPreset(QvDevice device, String param1, SimpleLoadListener listener);

    /**
     * Presets to delete are named by String entries, matching the String param1 of gotoPtzPreset
     * and addPtzPreset.
     */
    void deletePtzPresets(QvDevice device, List<String> inputs, SimpleLoadListener listener);

    void setNetworkConfig(QvDevice device, QvNetworkConfigInfo config, SimpleLoadListener listener);

    void setMotionDetectionEnabled(QvDevice device, boolean param1, SimpleLoadListener listener);

    void getNetworkConfig(QvDevice device, LoadListener<QvNetworkConfigInfo> listener);

    void setUnlockPassword(QvDevice device, String param1, String param2, SimpleLoadListener listener);

    void setDeviceParam(QvDevice device, String param1, String param2, SimpleLoadListener listener);

    /**
     * param4 is a long, the only long parameter in this interface.
     */
    void setSmartLightInfo(QvDevice device, String param1, int param2, int param3, long param4, SimpleLoadListener listener);

    void deleteSmartSwitch(QvDevice device, int param1, int param2, SimpleLoadListener listener);

    /**
     * Unlike addPreset, which reports through a SimpleLoadListener, this listener is typed to
     * deliver a String.
     */
    void addPtzPreset(QvDevice device, String param1, LoadListener<String> listener);

    void checkUnlockPassword(QvDevice device, String nickname, SimpleLoadListener listener);

    void deletePreset(QvDevice device, int param1, int param2, SimpleLoadListener listener);

    void setSmartLightEnabled(QvDevice device, boolean param1, SimpleLoadListener listener);

    void getSmartLightInfo(QvDevice device, int param1, LoadListener<QvDeviceSmartLightInfo> listener);

    void setAlarmPrograms(QvDevice device, List<QvDeviceAlarmProgramInfo> programs, SimpleLoadListener listener);

    void getAttachmentInfo(QvDevice device, LoadListener<QvDeviceAttachmentInfo> listener);

    void setSmartLights(QvDevice device, List<QvSmartLightInfo> infos, SimpleLoadListener listener);

    void setInfraredLight(QvDevice device, int channel, SimpleLoadListener listener);

    void rebootDevice(QvDevice device, SimpleLoadListener listener);

    /**
     * The channel count arrives through the listener as a boxed Integer.
     */
    void getChannelNum(QvDevice device, LoadListener<Integer> listener);

    /**
     * existConfig, the String xmlTag and the int key are passed together, and only a
     * SimpleLoadListener reports the outcome.
     */
    void addOrDeleteRoom(QvDevice device, boolean existConfig, String xmlTag, int key, SimpleLoadListener listener);

    void getAlarmPrograms(QvDevice device, LoadListener<List<QvDeviceAlarmProgramInfo>> listener);

    void setHumanDetection(QvDevice device, QvAlarmConfig config, SimpleLoadListener listener);

    void setPirConfig(QvDevice device, QvDevicePIRConfigInfo qvDevicePIRConfigInfo, SimpleLoadListener loadListener);

    void getPirConfig(QvDevice device, LoadListener<QvDevicePIRConfigInfo> loadListener);

    /**
     * enable is an int here, while setHumanTracking and setSmartLightEnabled take a boolean.
     */
    void setScreenFlipState(QvDevice device, int enable, SimpleLoadListener loadListener);

    void getPtzPresets(QvDevice device, LoadListener<List<QvPTZPresetInfo>> loadListener);

    void addSmartSwitch(QvDevice device, int param1, SimpleLoadListener loadListener);

    /**
     * searchMediaWithFlag takes the same QvSearchParam and delivers the same QvSearchMedia type,
     * with an extra boolean placed before the search parameters.
     */
    void searchMedia(QvDevice device, QvSearchParam searchParam, LoadListener<QvSearchMedia> loadListener);

    /**
     * This method identifies the device by its ip, CGI port and auth code instead of a QvDevice,
     * as does setupWifi, which takes no device at all.
     */
    void verifyLanDevice(String ip, int cgiPort, String authCode, SimpleLoadListener loadListener);

    void getTimeTitles(QvDevice device, LoadListener<List<QvDeviceTimeTitleInfo>> loadListener);

    void callElevator(QvDevice device, int param1, SimpleLoadListener loadListener);

    void setHumanTracking(QvDevice device, boolean enable, SimpleLoadListener loadListener);

    /**
     * Delivers a QvDeviceUpgradeStatusInfo through the listener, while getUpgradeProgress returns
     * its int directly.
     */
    void getUpgradeStatus(QvDevice device, LoadListener<QvDeviceUpgradeStatusInfo> loadListener);

    void searchMediaWithFlag(QvDevice device, boolean param1, QvSearchParam searchParam, LoadListener<QvSearchMedia> loadListener);

    void startUpgrade(QvDevice device, SimpleLoadListener loadListener);

    void unlockDoor(QvDevice device, int param1, int param2, String param3, SimpleLoadListener loadListener);

    /**
     * Entries to delete are Strings in userList, while createUnlockQrCode and renameUnlockQrCode
     * take entity objects.
     */
    void deleteUnlockQrCodes(QvDevice device, List<String> userList, SimpleLoadListener loadListener);

    void setSubDeviceName(QvDevice device, String param1, String param2, SimpleLoadListener loadListener);

    /**
     * All four inputs, enabled included, are Strings, and the result is delivered as a
     * QvSetWifiRetInfo.
     */
    void setupWifi(String ssid, String password, String enabled, String type, LoadListener<QvSetWifiRetInfo> loadListener);

    void setTimeZone(QvDevice device, String filename, SimpleLoadListener loadListener);

    /**
     * Unlike setupWifi, this takes the target QvDevice and credentials named userId and
     * userPassword, and reports only through a SimpleLoadListener.
     */
    void setDeviceWifi(QvDevice device, String userId, String userPassword, SimpleLoadListener loadListener);

    void getHardwareInfo(QvDevice device, LoadListener<QvDeviceHardwareInfo> loadListener);

    /**
     * The command is wrapped in a QvDeviceSmartSwitchControl, whereas addSmartSwitch and
     * deleteSmartSwitch take raw ints.
     */
    void controlSmartSwitch(QvDevice device, QvDeviceSmartSwitchControl control, SimpleLoadListener loadListener);

    void getSmartSwitchInfo(QvDevice device, LoadListener<QvDeviceSmartSwitchInfo> loadListener);

    void renameSmartSwitch(QvDevice device, QvDeviceModifySmartSwitchName qvDeviceModifySmartSwitchName, SimpleLoadListener loadListener);

    /**
     * Request and response use two distinct entity types: QvDeviceCreateUnlockQrCodeInfo goes in
     * and QvDeviceCreateUnlockQrCodeInfoResp comes back.
     */
    void createUnlockQrCode(QvDevice device, QvDeviceCreateUnlockQrCodeInfo createUnlockQrCodeInfo, LoadListener<QvDeviceCreateUnlockQrCodeInfoResp> loadListener);

    void renameUnlockQrCode(QvDevice device, QvDeviceModifyUnlockQrCodeName qvDeviceModifyUnlockQrCodeName, SimpleLoadListener loadListener);

    /**
     * Delivers a single QvDeviceUnlockQrCodeInfo, not a list.
     */
    void getUnlockQrCode(QvDevice device, LoadListener<QvDeviceUnlockQrCodeInfo> loadListener);
}
