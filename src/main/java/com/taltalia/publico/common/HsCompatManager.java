package com.taltalia.publico.common;

import com.taltalia.publico.entity.QvDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Bridge to the HS cloud's device SDK. That SDK is not part of this product, so the bridge is
 * never ready: HS devices report no state (-1) and its LAN search finds nothing.
 */
public class HsCompatManager {
    public void init() {
    }

    public boolean isReady() {
        return false;
    }

    public void addQuery(String uid) {
    }

    public void startQuery() {
    }

    public int queryState(String uid) {
        return -1;
    }

    public void startLanSearch() {
    }

    public void stopLanSearch() {
    }

    public void clearLanSearch() {
    }

    public List<QvDevice> getLanSearchDevices() {
        return new ArrayList<>();
    }
}
