/*
 * Describes one light by code, on/off state, and lightness and priority values, all set together
 * by the only constructor. lightness and priority are Integer objects, so null is allowed; of
 * those two only priority has a setter.
 */
package com.taltalia.qvweb.device.entity;

public class QvSmartLightInfo {
    private String code;
    private boolean state;
    private Integer lightness;
    private Integer priority;

    public QvSmartLightInfo(String code, boolean state, Integer lightness, Integer priority) {
        this.code = code;
        this.state = state;
        this.lightness = lightness;
        this.priority = priority;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }
}
