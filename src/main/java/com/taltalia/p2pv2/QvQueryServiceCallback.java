package com.taltalia.p2pv2;

/**
 * Receives the services found by one native service query.
 */
public interface QvQueryServiceCallback {
    void onQuery(QvP2PV2ServiceInfo[] qvP2PServiceInfos);
}
