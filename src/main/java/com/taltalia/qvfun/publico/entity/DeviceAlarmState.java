package com.taltalia.qvfun.publico.entity;

import com.taltalia.publico.entity.QvAlarmStatus;

/**
 * Holds a device's alarm settings as a QvAlarmStatus built from one long, and exposes named enable
 * flags, some of which read or write several indices at once. Edits stay in memory until
 * updateDeviceData writes the current long back to the device and calls its update.
 */
public class DeviceAlarmState {
    private QvAlarmStatus qvAlarmStatus;
    private Device device;

    public DeviceAlarmState(Device device,long alarmStateDetail) {
        this.device = device;
        qvAlarmStatus = new QvAlarmStatus(alarmStateDetail, false, true);
    }
    
    public boolean isEnableCall() {
        // Both index 19 and index 20 must be set; if only one is set, calling reads as disabled.
        return qvAlarmStatus.getStatus(19) && qvAlarmStatus.getStatus(20);
    }

    public void setEnableCall(boolean enableCall) {
        qvAlarmStatus.setStatus(19,enableCall);
        qvAlarmStatus.setStatus(20,enableCall);
    }

    public boolean isEnableMotion() {
        return qvAlarmStatus.getStatus(2);
    }

    public void setEnableMotion(boolean enableMotion) {
        qvAlarmStatus.setStatus(2,enableMotion);
    }

    public boolean isEnableZone() {
        // Zone needs all six indices (6, 16 and 34 to 37). Index 6 is shared with PIR, so
        // disabling PIR also makes this return false.
        return qvAlarmStatus.getStatus(6)
                && qvAlarmStatus.getStatus(16)
                && qvAlarmStatus.getStatus(34)
                && qvAlarmStatus.getStatus(35)
                && qvAlarmStatus.getStatus(36)
                && qvAlarmStatus.getStatus(37);
    }

    public void setEnableZone(boolean enableZone) {
        qvAlarmStatus.setStatus(6,enableZone);
        qvAlarmStatus.setStatus(16,enableZone);
        qvAlarmStatus.setStatus(34,enableZone);
        qvAlarmStatus.setStatus(35,enableZone);
        qvAlarmStatus.setStatus(36,enableZone);
        qvAlarmStatus.setStatus(37,enableZone);
    }

    public boolean isEnableCryDetection() {
        return qvAlarmStatus.getStatus(21);
    }

    public void setEnableCryDetection(boolean enableCryDetection) {
        qvAlarmStatus.setStatus(21,enableCryDetection);
    }

    public boolean isEnableHumanDetection() {
        return qvAlarmStatus.getStatus(23);
    }

    public void setEnableHumanDetection(boolean enableHumanDetection) {
        qvAlarmStatus.setStatus(23,enableHumanDetection);
    }

    public void setEnablePirDetection(boolean enablePir) {
        // Writes only index 6, which setEnableZone also writes.
        qvAlarmStatus.setStatus(6,enablePir);
    }

    public boolean isEnablePirDetection() {
        return qvAlarmStatus.getStatus(6);
    }
    
    public void setEnableGuard(boolean enableGuard) {
        qvAlarmStatus.setStatus(45,enableGuard);
        qvAlarmStatus.setStatus(46,enableGuard);
    }

    public boolean isEnableGuard() {
        return qvAlarmStatus.getStatus(45) && qvAlarmStatus.getStatus(46);
    }

    public void setData(long alarmStateDetail) {
        // Replaces the wrapped status outright, so any setting made before this and not yet pushed
        // by updateDeviceData is lost.
        qvAlarmStatus = new QvAlarmStatus(alarmStateDetail, false, true);
    }

    public long getData() {
        return qvAlarmStatus.getDetail();
    }

    public void updateDeviceData() {
        // Does nothing when there is no device, so a state created with a null device is never
        // written back.
        if (device != null) {
            device.setAlarmState(qvAlarmStatus.getDetail());
            device.update();
        }
    }

    public DeviceAlarmState newInstance() {
        // Builds a new QvAlarmStatus from the current long, so setters on the copy leave this
        // object unchanged; both objects keep the same device.
        return new DeviceAlarmState(device,qvAlarmStatus.getDetail());
    }

    public QvAlarmStatus parseQvAlarmStatus(){
        // Returns the wrapped object itself, not a copy.
        return this.qvAlarmStatus;
    }
}
