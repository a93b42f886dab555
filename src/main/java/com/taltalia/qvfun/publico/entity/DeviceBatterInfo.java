/*
 * Holds one battery reading for a device identified by uid. A nullable id marks whether the record
 * is available, and the low-power check depends on that availability.
 */
package com.taltalia.qvfun.publico.entity;

import com.raizlabs.android.dbflow.f.b_2;

public class DeviceBatterInfo extends b_2 {
    private Integer id;
    private String uid;
    private int power;
    /**
     * Stays -1 until a charge source is set.
     */
    private int chargeSource = -1;
    private int chargeStatus = 0;
    private double voltmeterTemp;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getChargeSource() {
        return chargeSource;
    }

    public void setChargeSource(int chargeSource) {
        this.chargeSource = chargeSource;
    }

    public int getChargeStatus() {
        return chargeStatus;
    }

    public void setChargeStatus(int chargeStatus) {
        this.chargeStatus = chargeStatus;
    }

    public double getVoltmeterTemp() {
        return voltmeterTemp;
    }

    public void setVoltmeterTemp(double voltmeterTemp) {
        this.voltmeterTemp = voltmeterTemp;
    }

    public boolean isLowPower() {
        // Needs an id as well as power at or below 10: power 10 gives true, 11 gives false, and a
        // record with no id is never low whatever its power.
        return isAvailable() && getPower() <= 10;
    }

    public boolean isAvailable() {
        // Availability depends only on id, not on uid or power.
        return id != null;
    }

    @Override
    public String toString() {
        return "DeviceBatterInfo{" +
                "id=" + id +
                ", uid='" + uid + '\'' +
                ", power=" + power +
                ", chargeSource=" + chargeSource +
                ", chargeStatus=" + chargeStatus +
                ", voltmeterTemp=" + voltmeterTemp +
                '}';
    }
}
