/*
 * Declares account and device-list calls: registration, login, password reset and change, binding,
 * renaming, removal and unbinding of devices, attachments, bind info and LAN search. Every method
 * but setDeviceInfoChangeListener returns void and takes a LoadListener or SimpleLoadListener as
 * its last parameter. setDeviceInfoChangeListener takes an SdkFacade.DeviceChangeListener instead
 * and has no load listener.
 */
package com.taltalia.device.api;

import com.taltalia.app.SdkFacade;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDeviceBindInfo;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.qvweb.device.entity.QvDeviceAttachmentInfo;
import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.List;

public interface DeviceManager {

    /**
     * Takes the same int type and String account pair as resetPasswordByCode, which adds the new
     * password and the auth code.
     */
    void requestResetCode(int type, String account, SimpleLoadListener listener);

    void register(int activeWay, String email, String password, String account, String authCode, SimpleLoadListener listener);

    void setDeviceInfoChangeListener(SdkFacade.DeviceChangeListener listener);

    void getDeviceList(LoadListener<List<QvDevice>> listener);

    void logoutAlarmServer(SimpleLoadListener listener);

    void requestSignUpCode(String id, String token, SimpleLoadListener listener);

    void updateHsDevice(QvDevice device, SimpleLoadListener listener);

    /**
     * The device is passed as a QvDevice together with an isShared flag, whereas unbindDevice2
     * identifies it only by a String id.
     */
    void removeDevice(QvDevice device, boolean isShared, SimpleLoadListener listener);

    /**
     * All four inputs are Strings; on success the listener is typed to deliver the bound QvDevice.
     */
    void bindDevice(String code, String type, String extra, String sign, LoadListener<QvDevice> listener);

    /**
     * accountType is a primitive int, and the listener is typed to deliver a QvUser.
     */
    void login(String account, String password, int accountType, LoadListener<QvUser> listener);

    void modifyAccountInfo(String info, SimpleLoadListener listener);

    void registerByMobile(String mobile, String password, String authCode, SimpleLoadListener listener);

    void resetPasswordByCode(int type, String account, String password, String authCode, SimpleLoadListener listener);

    void unbindDevice2(String id, SimpleLoadListener listener);

    /**
     * isHsDevice is a boxed Integer and may be null. isShare picks the memo (true) or the name
     * (false).
     */
    void renameDevice(String umid, String name, boolean isShare, Integer isHsDevice, SimpleLoadListener listener);

    void changePassword(String oldPwd, String newPwd, SimpleLoadListener listener);

    /**
     * Items use the nested QvDeviceAttachmentInfo.SubDevice type, from the same entity class that
     * getDeviceAttachments delivers in a list.
     */
    void setSubDevices(String uuid, List<QvDeviceAttachmentInfo.SubDevice> items, SimpleLoadListener listener);

    /**
     * umids is a list here, whereas login and modifyAccountInfo each take single Strings.
     */
    void getDeviceAttachments(List<String> umids, List<Integer> types, LoadListener<List<QvDeviceAttachmentInfo>> listener);

    void searchLanDevices(LoadListener<List<QvLanSearchInfo>> listener);

    /**
     * cloudType is a primitive int, so unlike renameDevice's isHsDevice it can never be null.
     */
    void getDeviceBindInfo(String umid, int cloudType, LoadListener<QvDeviceBindInfo> listener);
}
