/*
 * Turns a stored local device row into the SDK's device object: the fields mirror the columns of
 * tb_qv_device, and toQvDevice copies them onto a new QvDevice.
 */
package com.taltalia.publico.db.entity;

import com.raizlabs.android.dbflow.f.b_2;
import com.taltalia.publico.entity.QvDevice;

import lombok.Getter;
import lombok.Setter;

/**
 * 本地设备记录（tb_qv_device），按 uid 与添加类型 type 区分
 */
@Getter
@Setter
public class QvDeviceBean extends b_2 {
    private String uid;
    private int type;
    private String name;
    private String model;
    private String userName;
    private String password;
    private String authCode;
    private String ip;
    private int streamPort;
    private int cgiPort;
    private int intValue1;
    private int intValue2;
    private int channelNum;
    private String abilityInfo;

    /**
     * Builds a device that is always marked local; uid and type become umid and addType, intValue1
     * and intValue2 become the HTTP and HTTPS ports, and abilityInfo becomes the transparent base
     * data.
     */
    public QvDevice toQvDevice() {
        QvDevice device = new QvDevice(userName, password, ip, streamPort, cgiPort);
        device.setUmid(uid);
        device.setAddType(type);
        device.setLocalMode(true);
        device.setDevName(name);
        device.setModel(model);
        device.setAuthCode(authCode);
        device.setHttpPort(intValue1);
        device.setHttpsPort(intValue2);
        device.setChannelNum(channelNum);
        device.setTransparentBasedata(abilityInfo);
        return device;
    }
}
