package com.taltalia.p2p;

import com.taltalia.qvplayer.publico.entity.QvServerInfo;

/**
 * Receives the answer of one service-address query; null when the query failed.
 */
public interface ServiceAddressListener {
    void onQuery(QvServerInfo[] infoList);
}
