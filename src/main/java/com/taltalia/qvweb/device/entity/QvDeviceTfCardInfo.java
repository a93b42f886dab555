/*
 * Describes one storage card: an id, a presence flag, an integer status, and total and free sizes
 * as doubles. exist and free have getters only, so on an object built by its constructor they stay
 * false and 0.
 */
package com.taltalia.qvweb.device.entity;

public class QvDeviceTfCardInfo {
    private int id;
    private boolean exist;
    private int status;
    private double total;
    private double free;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isExist() {
        return exist;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getTotal() {
        return total;
    }

    public void setTotal(double total) {
        this.total = total;
    }

    public double getFree() {
        return free;
    }
}
