package com.taltalia.publico.entity;

import java.util.Arrays;

/**
 * Permissions of a shared device: a comma-separated list of permission codes; "9999" grants all.
 */
public class QvDevicePermission {
    private String data;

    public QvDevicePermission(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public boolean getPermission(String permission) {
        if (data == null) return false;
        java.util.List<String> codes = Arrays.asList(data.replace(" ", "").split(","));
        return codes.contains("9999") || codes.contains(permission);
    }
}
