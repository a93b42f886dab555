package com.taltalia.qvfun.publico.entity;

import com.taltalia.publico.entity.QvDeviceAbility;

/**
 * Wraps a QvDeviceAbility and turns its numbered support flags into named boolean queries. Most
 * methods pass one fixed index to getSupportStatus and return the result unchanged. A few combine
 * or invert flags, and the data rate query uses a separate method on the wrapped object. Every
 * call goes to the object given to the constructor, so that object must be non-null before any
 * query is made.
 */
public class DeviceAbility {
    /**
     * Set once by the constructor and never replaced.
     */
    private QvDeviceAbility qvDeviceAbility;

    public DeviceAbility(QvDeviceAbility qvDeviceAbility) {
        this.qvDeviceAbility = qvDeviceAbility;
    }

    public boolean isSupportVideoIn() {
        // Indices 0 to 27 follow method order up to isSupportNoLoginShare, skipping
        // isSupportDataRate, which has no index.
        return qvDeviceAbility.getSupportStatus(0);
    }

    public boolean isSupportAudioOut() {
        return qvDeviceAbility.getSupportStatus(1);
    }

    public boolean isSupportAudioIn() {
        return qvDeviceAbility.getSupportStatus(2);
    }

    public boolean isSupportPtz() {
        return qvDeviceAbility.getSupportStatus(3);
    }

    public boolean isSupportCloudStorge() {
        return qvDeviceAbility.getSupportStatus(4);
    }

    public boolean isSupportTfCard() {
        return qvDeviceAbility.getSupportStatus(5);
    }

    public boolean isSupportWifi() {
        return qvDeviceAbility.getSupportStatus(6);
    }

    public boolean isSupportLan() {
        return qvDeviceAbility.getSupportStatus(7);
    }

    public boolean isSupportMotion() {
        return qvDeviceAbility.getSupportStatus(8);
    }

    public boolean isSupportPicture() {
        return qvDeviceAbility.getSupportStatus(9);
    }

    public boolean isSupportRecord() {
        return qvDeviceAbility.getSupportStatus(10);
    }

    public boolean isSupportAuthCodeLength() {
        return qvDeviceAbility.getSupportStatus(11);
    }

    public boolean isSupportSharePermission() {
        return qvDeviceAbility.getSupportStatus(12);
    }

    public boolean isSupportVideoPlan() {
        return qvDeviceAbility.getSupportStatus(13);
    }

    public boolean isSupportMotionDetectionSensitivity() {
        return qvDeviceAbility.getSupportStatus(14);
    }

    public boolean isSupportSummerTime() {
        return qvDeviceAbility.getSupportStatus(15);
    }

    public boolean isSupportUnlock() {
        return qvDeviceAbility.getSupportStatus(16);
    }

    public boolean isSupportFpsModify() {
        return qvDeviceAbility.getSupportStatus(17);
    }

    public boolean isSupportDataRate() {
        // Uses no numbered flag; the answer comes from the wrapped object's own isSupportDataRate.
        return qvDeviceAbility.isSupportDataRate();
    }

    public boolean isSupportHangUp() {
        return qvDeviceAbility.getSupportStatus(18);
    }

    public boolean isSupportMultiChannel() {
        return qvDeviceAbility.getSupportStatus(19);
    }

    public boolean isSupportTwoWayTalk() {
        return qvDeviceAbility.getSupportStatus(20);
    }

    public boolean isSupportCall() {
        return qvDeviceAbility.getSupportStatus(21);
    }

    public boolean isSupportStaticIp() {
        return qvDeviceAbility.getSupportStatus(22);
    }

    public boolean isSupportDirectMode() {
        return qvDeviceAbility.getSupportStatus(23);
    }

    public boolean isSupportPasswordSHA256() {
        return qvDeviceAbility.getSupportStatus(24);
    }

    public boolean isSupportScreenRotate() {
        return qvDeviceAbility.getSupportStatus(25);
    }

    public boolean isSupportFishEyes() {
        return qvDeviceAbility.getSupportStatus(26);
    }

    public boolean isSupportNoLoginShare() {
        return qvDeviceAbility.getSupportStatus(27);
    }

    public boolean isSupportPreset() {
        // Index 29 sits here, while 28 belongs to isSupportMobileTracking further down; the
        // indices are not in method order past this point, so check an index by its number, not by
        // its position in the file.
        return qvDeviceAbility.getSupportStatus(29);
    }

    public boolean isSupportAlarm() {
        // Derived rather than read: true when call (index 21) or motion (index 8) is supported, so
        // a device with only index 8 set still reports alarm support.
        return isSupportCall() || isSupportMotion();
    }

    public boolean isSupportPlayback() {
        // True when record (index 10) or picture (index 9) is supported.
        return isSupportRecord() || isSupportPicture();
    }

    public boolean isSupportMobileTracking() {
        return qvDeviceAbility.getSupportStatus(28);
    }

    public boolean isSupportCryDetection() {
        return qvDeviceAbility.getSupportStatus(30);
    }

    public boolean isSupportHumanDetection() {
        return qvDeviceAbility.getSupportStatus(31);
    }

    public boolean isSupportHumanTrace() {
        return qvDeviceAbility.getSupportStatus(35);
    }

    public boolean isSupportLedLight() {
        return qvDeviceAbility.getSupportStatus(36);
    }

    public boolean isSupportZoneAlarm() {
        return qvDeviceAbility.getSupportStatus(34);
    }

    public boolean isSupportWifiInfo() {
        return qvDeviceAbility.getSupportStatus(45);
    }

    public boolean isSupportBatter() {
        return qvDeviceAbility.getSupportStatus(64);
    }

    public boolean isSupportPir() {
        return qvDeviceAbility.getSupportStatus(65);
    }

    public boolean isSupportAttachmentInfo() {
        return qvDeviceAbility.getSupportStatus(47);
    }

    public boolean isSupportQrCodeUnlock() {
        return qvDeviceAbility.getSupportStatus(66);
    }

    public boolean isSupportInfraredLight() {
        return qvDeviceAbility.getSupportStatus(67);
    }

    public boolean isSupportIndoorTalk() {
        return qvDeviceAbility.getSupportStatus(46);
    }

    public boolean isOnlyAlarmRecord() {
        return qvDeviceAbility.getSupportStatus(71);
    }

    public boolean isSupportGuard() {
        return qvDeviceAbility.getSupportStatus(74);
    }

    public boolean isSupportSyncTime() {
        // Inverted: sync time counts as supported when index 78 is clear, so a device that reports
        // nothing for 78 returns true.
        return !qvDeviceAbility.getSupportStatus(78);
    }
    
    public boolean isSupportModifyAttachmentName() {
        return qvDeviceAbility.getSupportStatus(77);
    }

    public void showInfo() {
        // Leaves all output to the wrapped object.
        qvDeviceAbility.showInfo();
    }
}
