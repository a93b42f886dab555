/*
 * Abstract base for a P2P client. init stores the relay URL, port, app id and client id and then
 * calls the subclass's initSDK. The abstract methods cover the relay (UST) connection, per-device
 * status queries, local port mapping, LAN search and service-address queries, and the listener
 * interfaces carry their asynchronous results. The other settings keep the defaults given at their
 * declarations, because no method here assigns them.
 */
package com.taltalia.p2p;

import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.qvplayer.publico.entity.QvServerInfo;

/**
 * A P2P client: connection to the relay (UST), device status queries, port mapping to devices,
 * LAN search and cloud service discovery. Holds the settings its start-up needs.
 */
public abstract class P2PManager {
    private String serviceUrl;
    private int servicePort;
    private String caPath = "";
    private String keyPath = "";
    private String certPath = "";
    private String oem = "";
    private String clientId = "";
    private String appType = "";
    private String appId = "";
    private boolean forceTrans;
    /**
     * Default read through getTimeout. It is separate from the timeout arguments that the query
     * methods take.
     */
    private int timeout = 10;
    /**
     * Stays 0 unless a subclass path changes it; no method in this class assigns it.
     */
    private int queryServiceTypeMask;

    public interface DeviceConnectListener {
        void onDeviceConnected(String uid);
    }

    public interface UstConnectListener {
        void onUstConnectChanged(boolean isUstConnect);
    }

    public interface OnServiceQueryListener {
        void onQuery(QvServerInfo info);
    }

    /**
     * Sets the start-up values and starts the client.
     */
    public void init(String serviceUrl, int servicePort, String appId, String clientId) {
        // The values are assigned before initSDK runs, so they are already visible through the
        // getters while it runs.
        this.serviceUrl = serviceUrl;
        this.servicePort = servicePort;
        this.appId = appId;
        this.clientId = clientId;
        initSDK();
    }

    protected abstract void initSDK();

    public abstract int getVersion();

    public abstract void release();

    public abstract int getConnectStatus();

    public abstract boolean isConnectUst();

    public abstract void reconnect();

    public abstract int setDeviceForceTrans(boolean isForceTrans);

    public abstract void addDeviceStatusQuery(String sn);

    public abstract void addDeviceListStatusQuery(String[] sns);

    public abstract void clearDeviceStatusQuery();

    public abstract int getDeviceStatus(String sn);

    public abstract int getDirectDeviceStatus(String sn);

    public abstract int addPort(String sn, int port, int allocPort);

    public abstract void deletePort(int lPort);

    public abstract boolean checkPort(int lPort);

    public abstract int getDeviceConnectType(String sn);

    public abstract int lanSearchDeviceStart();

    public abstract QvLanSearchInfo[] lanSearchDeviceGet();

    public abstract void lanSearchDeviceClear();

    public abstract int lanSearchDeviceStop();

    /**
     * Takes a bitmask of server types and a timeout; the int result is left to the subclass. The
     * overload below also reports its answer to a ServiceAddressListener, which gets null when the
     * query fails.
     */
    public abstract int queryServiceAddress(int serverTypeMask, int timeout);

    public abstract int queryServiceAddress(int serverTypeMask, int timeout, ServiceAddressListener callback);

    public abstract int queryAccountServiceAddress(int timeout);

    public abstract String getAddress();

    /**
     * Registers the single-result listener that reports one QvServerInfo at a time, unlike
     * ServiceAddressListener, which gets an array.
     */
    public abstract void setOnServiceQueryListener(OnServiceQueryListener listener);

    public abstract void setOnUstConnectListener(UstConnectListener listener);

    public abstract void setDeviceConnectListener(DeviceConnectListener listener);

    public String getServiceUrl() {
        return serviceUrl;
    }

    public int getServicePort() {
        return servicePort;
    }

    public String getCaPath() {
        return caPath;
    }

    public String getKeyPath() {
        return keyPath;
    }

    public String getCertPath() {
        return certPath;
    }

    public String getOem() {
        return oem;
    }

    public String getClientId() {
        return clientId;
    }

    public String getAppType() {
        return appType;
    }

    public String getAppId() {
        return appId;
    }

    public boolean isForceTrans() {
        return forceTrans;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getQueryServiceTypeMask() {
        return queryServiceTypeMask;
    }
}
