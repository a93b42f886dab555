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

/**
 * Outcomes come back only through the listener argument; a LoadListener is typed by the result it
 * delivers.
 */
public interface DeviceManager {

    void addDeviceByType(int type, String name, SimpleLoadListener listener);

    void addDeviceByIp(int type, String deviceToken, String ip, String username, String password, SimpleLoadListener listener);

    /**
     * The listener type is nested in SdkFacade, so this interface depends on that class.
     */
    void setDeviceInfoChangeListener(SdkFacade.DeviceChangeListener listener);

    void getDeviceList2(LoadListener<List<QvDevice>> listener);

    void syncDevices(SimpleLoadListener listener);

    void bindDevice2(String id, String token, SimpleLoadListener listener);

    void deleteDevice(QvDevice device, SimpleLoadListener listener);

    void setDeviceEnabled(QvDevice device, boolean enable, SimpleLoadListener listener);

    void getDeviceByCode(String code, String type, String extra, String sign, LoadListener<QvDevice> listener);

    void getDeviceOwner(String requestId, String deviceId, int deviceType, LoadListener<QvUser> listener);

    void modifyAccountInfo(String info, SimpleLoadListener listener);

    void modifyDeviceInfo(String deviceId, String code, String nickname, SimpleLoadListener listener);

    void loginDevice(int type, String deviceToken, String username, String password, SimpleLoadListener listener);

    void unbindDevice2(String id, SimpleLoadListener listener);

    /**
     * channel is a boxed Integer and may be null. deviceId is a String here, while
     * getDeviceBindInfo takes an int deviceId, so the two values are not interchangeable.
     */
    void setDeviceAccess(String user, String deviceId, boolean isCloud, Integer channel, SimpleLoadListener listener);

    void changeDevicePassword(String uuid, String password, SimpleLoadListener listener);

    void setSubDevices(String uuid, List<QvDeviceAttachmentInfo.SubDevice> items, SimpleLoadListener listener);

    /**
     * requestId is a list here, whereas getDeviceOwner and modifyAccountInfo each take a single String
     * requestId.
     */
    void getDeviceAttachments(List<String> requestId, List<Integer> subDeviceFlags, LoadListener<List<QvDeviceAttachmentInfo>> listener);

    void searchLanDevices(LoadListener<List<QvLanSearchInfo>> listener);

    void getDeviceBindInfo(String user, int deviceId, LoadListener<QvDeviceBindInfo> listener);
}
