/*
 * Holds one channel's alarm settings as Gson reads them from a JSON answer, with keys mapped to
 * fields by the SerializedName values; the siren and alarm light flags have getters but no
 * setters.
 */
package com.taltalia.qvweb.device.bean.json.respond;

import com.google.gson.annotations.SerializedName;

/**
 * One channel's alarm config as the device's JSON answer carries it.
 */
public class GetAlarmConfigContent {
    @SerializedName("id")
    private int id;
    /**
     * Boxed, so a key missing from the JSON stays null and absent can be told apart from false;
     * id, a primitive, reads as 0 instead.
     */
    @SerializedName("enable")
    private Boolean enable;
    @SerializedName("sensitivity")
    private Integer sensitivity;
    @SerializedName("siren")
    private Boolean siren;
    @SerializedName("alarmlight")
    private Boolean alarmLight;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }

    public Integer getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(Integer sensitivity) {
        this.sensitivity = sensitivity;
    }

    public Boolean getSiren() {
        return siren;
    }

    public Boolean getAlarmLight() {
        return alarmLight;
    }
}
