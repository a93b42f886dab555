// Stand-in for the native P2P library libqv-p2p-v2 (QvP2PV2Api's natives): relay connection to the stand-in cloud, device online state, port mapping and LAN search of the stand-in device, service discovery.
package com.taltalia.p2pv2;

import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.standin.Hosts;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Implements(QvP2PV2Api.class)
public class ShadowQvP2PV2Api {
    private static final ExecutorService CALLBACKS = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "standin-p2p");
        t.setDaemon(true);
        return t;
    });
    private static volatile int status = QvP2PV2Api.CONNECT_STATUS_UN_INIT;
    private static int defaultMask;
    private static final Set<Integer> mappedPorts = new HashSet<>();
    private static boolean searching;
    private static boolean searchPending;

    /**
     * For tests (reset() is the library's own reset).
     */
    public static synchronized void resetState() {
        status = QvP2PV2Api.CONNECT_STATUS_UN_INIT;
        defaultMask = 0;
        mappedPorts.clear();
        searching = false;
        searchPending = false;
    }

    @Implementation
    protected static int createP2PClient(String csmsAddr, String ustAddr1, String ustAddr2, String caPem, String keyPem, String certPem,
                                         String oemId, String cId, String cType, String cTag, int forceTrans) {
        setStatus(QvP2PV2Api.CONNECT_STATUS_INIT);
        connect();
        return 0;
    }

    private static void setStatus(int newStatus) {
        synchronized (ShadowQvP2PV2Api.class) {
            if (status == newStatus) return;
            status = newStatus;
        }
        CALLBACKS.execute(() -> QvP2PV2Api.getUstStatus(newStatus));
    }

    /**
     * Connected once the stand-in cloud answers; then the default services are reported.
     */
    private static void connect() {
        if (Hosts.reachable(Hosts.cloudHost(), Hosts.cloudPort())) {
            setStatus(QvP2PV2Api.CONNECT_STATUS_CONNECTED);
            int mask = defaultMask;
            CALLBACKS.execute(() -> QvP2PV2Api.getServerData(services(mask, 0)));
        } else {
            setStatus(QvP2PV2Api.CONNECT_STATUS_CONNECTING);
        }
    }

    @Implementation
    protected static int getP2PConnectStatus() {
        if (status == QvP2PV2Api.CONNECT_STATUS_CONNECTING) connect();
        return status;
    }

    @Implementation
    protected static void release() {
        resetState();
    }

    @Implementation
    protected static void reset() {
        synchronized (ShadowQvP2PV2Api.class) {
            mappedPorts.clear();
        }
        if (status != QvP2PV2Api.CONNECT_STATUS_UN_INIT) {
            setStatus(QvP2PV2Api.CONNECT_STATUS_CONNECTING);
            connect();
        }
    }

    @Implementation
    protected static void reconnect() {
        reset();
    }

    @Implementation
    protected static void setDefaultServiceMask(int mask) {
        defaultMask = mask;
    }

    @Implementation
    protected static int addDeviceStatusQuery(String sn) {
        return addDeviceListStatusQuery(new String[]{sn});
    }

    @Implementation
    protected static int addDeviceListStatusQuery(String[] sns) {
        for (String sn : sns) {
            int online = getDeviceStatus(sn);
            CALLBACKS.execute(() -> QvP2PV2Api.setDeviceOnlineStatus(sn, online));
        }
        return 0;
    }

    @Implementation
    protected static int getDeviceStatus(String sn) {
        return status == QvP2PV2Api.CONNECT_STATUS_CONNECTED && Hosts.isOnline(sn) ? 1 : 0;
    }

    @Implementation
    protected static int getDirectDeviceStatus(String sn) {
        return Hosts.isOnline(sn) ? 1 : 0;
    }

    /**
     * Maps the device's port to the stand-in device's local port.
     */
    @Implementation
    protected static synchronized int addPortByP2P(String sn, int remotePort, int allocPort, int timeout) {
        if (getDeviceStatus(sn) != 1) return -1;
        mappedPorts.add(Hosts.devicePort());
        return Hosts.devicePort();
    }

    @Implementation
    protected static synchronized int deletePortByP2P(int allocPort) {
        return mappedPorts.remove(allocPort) ? 0 : -1;
    }

    @Implementation
    protected static synchronized boolean checkPort(int allocPort) {
        return mappedPorts.contains(allocPort);
    }

    @Implementation
    protected static synchronized int lanSearchDeviceStart() {
        if (!searching) searchPending = true;
        searching = true;
        return 0;
    }

    /**
     * Each search round reports the stand-in device once.
     */
    @Implementation
    protected static synchronized QvLanSearchInfo[] lanSearchDeviceGet() {
        boolean found = searching && searchPending && Hosts.deviceUp();
        searchPending = false;
        return found ? new QvLanSearchInfo[]{Hosts.lanSearchInfo()} : new QvLanSearchInfo[0];
    }

    @Implementation
    protected static synchronized void lanSearchDeviceClear() {
        searchPending = true;
    }

    @Implementation
    protected static synchronized int lanSearchDeviceStop() {
        searching = false;
        return 0;
    }

    @Implementation
    protected static int queryServiceAddress(int mask, int group) {
        if (status != QvP2PV2Api.CONNECT_STATUS_CONNECTED) return -1;
        CALLBACKS.execute(() -> QvP2PV2Api.getServerData(services(mask, group)));
        return 0;
    }

    @Implementation
    protected static int queryServiceAddressEx(int mask, int group, QvQueryServiceCallback callback) {
        if (status != QvP2PV2Api.CONNECT_STATUS_CONNECTED) return -1;
        CALLBACKS.execute(() -> callback.onQuery(services(mask, group)));
        return 0;
    }

    /**
     * One entry per requested service type, each answered by the stand-in cloud.
     */
    private static QvP2PV2ServiceInfo[] services(int mask, int group) {
        int g = group > 0 ? group : 1;
        List<QvP2PV2ServiceInfo> list = new ArrayList<>();
        for (int type = 0; type < 32; type++) {
            if (!QvP2PV2Api.getIntState(mask, type)) continue;
            QvP2PV2ServiceInfo info = new QvP2PV2ServiceInfo();
            ReflectionHelpers.setField(info, "type", type);
            ReflectionHelpers.setField(info, "address", Hosts.cloudUrl());
            ReflectionHelpers.setField(info, "param", "");
            ReflectionHelpers.setField(info, "group", g);
            ReflectionHelpers.setField(info, "currentGroup", g);
            list.add(info);
        }
        return list.toArray(new QvP2PV2ServiceInfo[0]);
    }
}
