/*
 * Holds the account's bind state for a device: whether the limit is reached, how many are bound,
 * the limit, and weak-bind support.
 */
package com.taltalia.publico.entity;

/**
 * Bind state of a device for the account: bound count, limit, and weak-bind support.
 */
public class QvDeviceBindInfo {
    /**
     * The only field with a getter; current, limits and supportWeakBind can be set but not read
     * back from this class.
     */
    private boolean upperLimit;
    private int current;
    private int limits;
    private boolean supportWeakBind;

    public QvDeviceBindInfo() {
    }

    public QvDeviceBindInfo(boolean upperLimit, int current, int limits, boolean supportWeakBind) {
        this.upperLimit = upperLimit;
        this.current = current;
        this.limits = limits;
        this.supportWeakBind = supportWeakBind;
    }

    public boolean isUpperLimit() {
        return upperLimit;
    }

    public void setUpperLimit(boolean upperLimit) {
        this.upperLimit = upperLimit;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setLimits(int limits) {
        this.limits = limits;
    }

    public void setSupportWeakBind(boolean supportWeakBind) {
        this.supportWeakBind = supportWeakBind;
    }
}
