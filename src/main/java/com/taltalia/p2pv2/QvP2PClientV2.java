/*
 * Adapts the P2PManager contract onto the static native bridge in QvP2PV2Api, with one lazily
 * built instance serving every call. initSDK sets a default service-type bitmask, builds the
 * service URL and reads the UST addresses stored in SpUtil, then passes them with the manager's
 * credentials to createP2PClient. Service query results arrive as QvP2PV2ServiceInfo arrays.
 * P2P-app and NAT-check entries are stored as UST addresses for the next init, and the other
 * entries are converted to QvServerInfo in the caller's type numbering. getQueryMask maps caller
 * masks (bits 0 to 8) onto native server-type bits.
 */
package com.taltalia.p2pv2;

import android.text.TextUtils;

import com.taltalia.p2p.P2PManager;
import com.taltalia.p2p.ServiceAddressListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.publico.utils.NetworkPortUtil;
import com.taltalia.qvplayer.publico.entity.QvServerInfo;
import com.taltalia.qvweb.publico.utils.SpUtil;

public class QvP2PClientV2 extends P2PManager {
    /**
     * Key for the P2P-app address. It is written through SpUtil's encrypted setter and read back
     * by initSDK and getAddress.
     */
    private static final String SP_KEY_UST_ADDRESS = "p2p_v2_ust";
    /**
     * Key for the NAT-check address. It is stored unencrypted and becomes the second UST address
     * given to createP2PClient.
     */
    private static final String SP_KEY_UST_TEST_ADDRESS = "p2p_v2_test_ust";

    /**
     * The JVM initialises this holder only when getInstance first reads it, so the single instance
     * is built on first use and only once.
     */
    private static class SingletonHolder {
        private static final QvP2PClientV2 instance = new QvP2PClientV2();
    }

    public static QvP2PClientV2 getInstance() {
        return SingletonHolder.instance;
    }

    private QvP2PClientV2() {

    }

    @Override
    public int getVersion() {
        return 1;
    }

    @Override
    public void setOnServiceQueryListener(OnServiceQueryListener listener) {
        // Replaces any listener held in QvP2PV2Api's static field, which getServerData invokes.
        // Entries with an empty address are dropped entirely, so they are neither stored nor
        // forwarded.
        QvP2PV2Api.setOnServiceQueryListener(qv_p2p_service -> {
            for (QvP2PV2ServiceInfo qvP2PServiceInfo : qv_p2p_service) {
                if (!TextUtils.isEmpty(qvP2PServiceInfo.getAddress())) {
                    switch (qvP2PServiceInfo.getType()) {
                        case QvP2PV2Api.kServerTypeP2PApp:
                            // The stored address joins address and param with "/?". For example,
                            // address "a" and param "b=1" are stored as "a/?b=1".
                            setUstAddress(qvP2PServiceInfo.getAddress() + "/?" +
                                    qvP2PServiceInfo.getParam());
                            break;
                        case QvP2PV2Api.kServerTypeNatCheck:
                            setUstTestAddress(qvP2PServiceInfo.getAddress());
                            break;
                        default:
                            // Only types other than P2P app and NAT check reach the caller, with
                            // one onQuery call per entry.
                            listener.onQuery(getQvServiceInfo(qvP2PServiceInfo));
                            break;
                    }
                }
            }
        });
    }

    private QvServerInfo getQvServiceInfo(QvP2PV2ServiceInfo qvP2PServiceInfo) {
        QvServerInfo qvServiceInfo = new QvServerInfo();
        qvServiceInfo.setCurrentIpGroupId(qvP2PServiceInfo.getCurrentGroup());
        qvServiceInfo.setGroupId(qvP2PServiceInfo.getGroup());
        // A non-empty address gets a trailing slash, so "a" becomes "a/". An empty address stays
        // "".
        qvServiceInfo.setHttpsAddress(TextUtils.isEmpty(qvP2PServiceInfo.getAddress())
                ? "" : qvP2PServiceInfo.getAddress() + "/");
        qvServiceInfo.setReSearchMinTime(qvP2PServiceInfo.getReSearchMinTime());
        qvServiceInfo.setReSearchMaxTime(qvP2PServiceInfo.getReSearchMaxTime());

        //转换为QvServerInfo的服务类型
        switch (qvP2PServiceInfo.getType()) {
            // Native types are renumbered into the caller's scheme. All three user variants become
            // 0, alarm becomes 1, and app info through open API become 3 to 8, the same indices
            // getQueryMask reads. Any other type keeps its native number, so upgrade (10) stays
            // 10.
            case QvP2PV2Api.kServerTypeUserApp:
            case QvP2PV2Api.kServerTypeUserNoLogin:
            case QvP2PV2Api.kServerTypeUserDel:
                qvServiceInfo.setType(0);
                break;
            case QvP2PV2Api.kServerTypeAlarmApp:
                qvServiceInfo.setType(1);
                break;
            case QvP2PV2Api.kServerTypeAppInfo:
                qvServiceInfo.setType(3);
                break;
            case QvP2PV2Api.kServerTypeOAuth2:
                qvServiceInfo.setType(4);
                break;
            case QvP2PV2Api.kServerTypeCsmsUser:
                qvServiceInfo.setType(5);
                break;
            case QvP2PV2Api.kServerTypeCspm:
                qvServiceInfo.setType(6);
                break;
            case QvP2PV2Api.kServerTypeLOG:
                qvServiceInfo.setType(7);
                break;
            case QvP2PV2Api.kServerTypeOpenApi:
                qvServiceInfo.setType(8);
                break;
            default:
                qvServiceInfo.setType(qvP2PServiceInfo.getType());
                break;
        }

        return qvServiceInfo;
    }

    @Override
    protected void initSDK() {
        // The default mask is set before the client is created. Both UST addresses are whatever
        // earlier service queries stored, and the force-transfer flag is passed as 1 or 0.
        LogUtil.i("p2p version: " + BuildConfig.P2P_VERSION_NAME +
                " - " + BuildConfig.P2P_VERSION);

        //设置默认查询地址方式
        QvP2PV2Api.setDefaultServiceMask(getAllMask());

        //设置ust地址
        String ust = getUstAddress();
        String ustTest = getUstTestAddress();

        //P2P初始化
        QvP2PV2Api.createP2PClient(createServiceUrl(),
                ust, ustTest,
                getCaPath(), getKeyPath(), getCertPath(),
                getOem(), getClientId(), getAppType(), getAppId(), isForceTrans() ? 1 : 0);
    }

    @Override
    public void release() {
        QvP2PV2Api.release();
    }

    @Override
    public int getConnectStatus() {
        return QvP2PV2Api.getP2PConnectStatus();
    }

    @Override
    public boolean isConnectUst() {
        return getConnectStatus() == QvP2PV2Api.CONNECT_STATUS_CONNECTED;
    }

    @Override
    public void reconnect() {
        // Reconnects by resetting the existing native client instead of creating a new one.
        QvP2PV2Api.reset();
    }

    @Override
    public int setDeviceForceTrans(boolean isForceTrans) {
        // All local port mappings are cleared and the client is reset before the new setting is
        // pushed. For example, true sends {"p2p":{"forceTrans":1}}. The return value is the native
        // status from setConfigJson.
        NetworkPortUtil.clearAllPort();
        QvP2PV2Api.reset();
        return QvP2PV2Api.setConfigJson("{\"p2p\":{\"forceTrans\":"
                + (isForceTrans ? 1 : 0) + "}}");
    }

    @Override
    public void addDeviceStatusQuery(String sn) {
        QvP2PV2Api.addDeviceStatusQuery(sn);
    }

    @Override
    public void addDeviceListStatusQuery(String[] sns) {
        QvP2PV2Api.addDeviceListStatusQuery(sns);
    }

    @Override
    public void clearDeviceStatusQuery() {

    }

    @Override
    public int getDeviceStatus(String sn) {
        return QvP2PV2Api.getDeviceStatus(sn);
    }

    @Override
    public int getDirectDeviceStatus(String sn) {
        return QvP2PV2Api.getDirectDeviceStatus(sn);
    }

    @Override
    public int addPort(String sn, int port, int allocPort) {
        // The allocation timeout comes from P2PManager's getTimeout, not from the caller.
        return QvP2PV2Api.addPortByP2P(sn, port, allocPort, getTimeout());
    }

    @Override
    public void deletePort(int lPort) {
        QvP2PV2Api.deletePortByP2P(lPort);
    }

    @Override
    public boolean checkPort(int lPort) {
        return QvP2PV2Api.checkPort(lPort);
    }

    @Override
    public int getDeviceConnectType(String sn) {
        return QvP2PV2Api.getDeviceConnectType(sn);
    }

    @Override
    public int lanSearchDeviceStart() {
        return QvP2PV2Api.lanSearchDeviceStart();
    }

    @Override
    public QvLanSearchInfo[] lanSearchDeviceGet() {
        return QvP2PV2Api.lanSearchDeviceGet();
    }

    @Override
    public void lanSearchDeviceClear() {
        QvP2PV2Api.lanSearchDeviceClear();
    }

    @Override
    public int lanSearchDeviceStop() {
        return QvP2PV2Api.lanSearchDeviceStop();
    }

    @Override
    public int queryServiceAddress(int serverTypeMask, int timeout) {
        // The caller's mask is translated into native bits before querying.
        return QvP2PV2Api.queryServiceAddress(getQueryMask(serverTypeMask), timeout);
    }

    @Override
    public int queryServiceAddress(int serverTypeMask, int timeout, ServiceAddressListener callback) {
        return QvP2PV2Api.queryServiceAddressEx(getQueryMask(serverTypeMask), timeout,
                new QvQueryServiceCallback() {
                    @Override
                    public void onQuery(QvP2PV2ServiceInfo[] qvP2PServiceInfos) {
                        // A null native result is passed on as null rather than as an empty array.
                        if (qvP2PServiceInfos == null) {
                            callback.onQuery(null);
                            return;
                        }
                        QvServerInfo[] qvServerInfos = new QvServerInfo[qvP2PServiceInfos.length];
                        // Unlike the listener path, every entry is converted here, including
                        // P2P-app and NAT-check entries, and nothing is stored.
                        for (int i = 0; i < qvP2PServiceInfos.length; i++) {
                            QvP2PV2ServiceInfo service = qvP2PServiceInfos[i];
                            qvServerInfos[i] = getQvServiceInfo(service);
                        }
                        callback.onQuery(qvServerInfos);
                    }
                });
    }

    @Override
    public int queryAccountServiceAddress(int timeout) {
        // Starts from the full default mask and clears the P2P-app, NAT-check and app-info bits.
        // The user, alarm and other service bits stay set.
        int mask = QvP2PV2Api.setIntState(getAllMask(), QvP2PV2Api.kServerTypeP2PApp, false);
        mask = QvP2PV2Api.setIntState(mask, QvP2PV2Api.kServerTypeNatCheck, false);
        mask = QvP2PV2Api.setIntState(mask, QvP2PV2Api.kServerTypeAppInfo, false);
        return QvP2PV2Api.queryServiceAddress(mask, timeout);
    }

    @Override
    public String getAddress() {
        return getUstAddress();
    }

    @Override
    public void setOnUstConnectListener(UstConnectListener listener) {
        // Only status 3 (connected) reports true. Uninitialised, initialised and connecting all
        // report false.
        QvP2PV2Api.setUstConnectStatusListener(status ->
                listener.onUstConnectChanged(status == QvP2PV2Api.CONNECT_STATUS_CONNECTED));
    }

    @Override
    public void setDeviceConnectListener(DeviceConnectListener listener) {
        QvP2PV2Api.setDeviceConnectListener(listener::onDeviceConnected);
    }
    public void setUstAddress(String address) {
        // Stored through SpUtil's encrypted setter, unlike the test address.
        SpUtil.getInstance().setEncryptValue(SP_KEY_UST_ADDRESS, address);
    }

    public String getUstAddress() {
        return SpUtil.getInstance().getEncryptValue(SP_KEY_UST_ADDRESS);
    }

    public void setUstTestAddress(String address) {
        SpUtil.getInstance().setValue(SP_KEY_UST_TEST_ADDRESS, address);
    }

    public String getUstTestAddress() {
        return SpUtil.getInstance().getValue(SP_KEY_UST_TEST_ADDRESS);
    }

    /**
     * Passes the JSON straight through, without the port clearing and reset that
     * setDeviceForceTrans does first.
     */
    public int setConfigJson(String configJson) {
        return QvP2PV2Api.setConfigJson(configJson);
    }

    private String createServiceUrl() {
        // A null URL yields "", and createP2PClient still receives that empty string.
        if (getServiceUrl() == null) {
            return "";
        }

        String serviceUrl;

        if (getServiceUrl().indexOf("http") != 0) {
            serviceUrl = "https://" + getServiceUrl() + ":" + getServicePort();
        } else {
            serviceUrl = getServiceUrl() + ":" + getServicePort();
        }

        return serviceUrl;
    }

    /**
     * A non-zero configured mask is translated, then the P2P-app, NAT-check and app-info bits are
     * forced on. With no configured mask, the login mode picks the user variant, and alarm, P2P
     * app, NAT check, app info, OAuth2, CSMS user, CSPM and log are all set; open API is not. For
     * example, login mode 1 sets native bits 2, 5, 8, 9, 11, 13, 15, 18 and 19.
     */
    private int getAllMask() {
        if (getQueryServiceTypeMask() != 0) {
            int mask = getQueryMask(getQueryServiceTypeMask());
            mask = QvP2PV2Api.setIntState(mask, QvP2PV2Api.kServerTypeP2PApp, true);
            mask = QvP2PV2Api.setIntState(mask, QvP2PV2Api.kServerTypeNatCheck, true);
            mask = QvP2PV2Api.setIntState(mask, QvP2PV2Api.kServerTypeAppInfo, true);
            return mask;
        } else {
            //查询各种服务地址列表
            int mask = 0;
            switch (SDKConfig.getLoginMode()) {
                case 1:
                    mask = QvP2PV2Api.setIntState(mask, QvP2PV2Api.kServerTypeUserNoLogin, true);
                    break;
                case 3:
                    mask = QvP2PV2Api.setIntState(mask, QvP2PV2Api.kServerTypeUserDel, true);
                    break;
                default:
                    mask = QvP2PV2Api.setIntState(mask, QvP2PV2Api.kServerTypeUserApp, true);
                    break;
            }
            mask = QvP2PV2Api.setIntState(mask, QvP2PV2Api.kServerTypeAlarmApp, true);
            mask = QvP2PV2Api.setIntState(mask, QvP2PV2Api.kServerTypeP2PApp, true);
            mask = QvP2PV2Api.setIntState(mask, QvP2PV2Api.kServerTypeNatCheck, true);
            mask = QvP2PV2Api.setIntState(mask, QvP2PV2Api.kServerTypeAppInfo, true);
            mask = QvP2PV2Api.setIntState(mask, QvP2PV2Api.kServerTypeOAuth2, true);
            mask = QvP2PV2Api.setIntState(mask, QvP2PV2Api.kServerTypeCsmsUser, true);
            mask = QvP2PV2Api.setIntState(mask, QvP2PV2Api.kServerTypeCspm, true);
            mask = QvP2PV2Api.setIntState(mask, QvP2PV2Api.kServerTypeLOG, true);
            return mask;
        }
    }

    /**
     * Caller bit 0 selects the user service variant for the login mode, and bit 2 selects both P2P
     * app and NAT check. Bits 1 and 3 to 8 each map to one native type, and higher bits are
     * ignored. For example, caller mask 5 (bits 0 and 2) in the default login mode gives native
     * bits 0, 8 and 9, which is 769.
     */
    private int getQueryMask(int serverTypeMask) {
        //查询各种服务地址列表
        int mask = 0;
        if (QvP2PV2Api.getIntState(serverTypeMask, 0)) {
            switch (SDKConfig.getLoginMode()) {
                case 1:
                    mask = QvP2PV2Api.setIntState(mask, QvP2PV2Api.kServerTypeUserNoLogin, true);
                    break;
                case 3:
                    mask = QvP2PV2Api.setIntState(mask, QvP2PV2Api.kServerTypeUserDel, true);
                    break;
                default:
                    mask = QvP2PV2Api.setIntState(mask, QvP2PV2Api.kServerTypeUserApp, true);
                    break;
            }
        }
        if (QvP2PV2Api.getIntState(serverTypeMask, 2)) {
            mask = QvP2PV2Api.setIntState(mask, QvP2PV2Api.kServerTypeP2PApp, true);
            mask = QvP2PV2Api.setIntState(mask, QvP2PV2Api.kServerTypeNatCheck, true);
        }
        mask = checkMask(mask, serverTypeMask, 1, QvP2PV2Api.kServerTypeAlarmApp);
        mask = checkMask(mask, serverTypeMask, 3, QvP2PV2Api.kServerTypeAppInfo);
        mask = checkMask(mask, serverTypeMask, 4, QvP2PV2Api.kServerTypeOAuth2);
        mask = checkMask(mask, serverTypeMask, 5, QvP2PV2Api.kServerTypeCsmsUser);
        mask = checkMask(mask, serverTypeMask, 6, QvP2PV2Api.kServerTypeCspm);
        mask = checkMask(mask, serverTypeMask, 7, QvP2PV2Api.kServerTypeLOG);
        mask = checkMask(mask, serverTypeMask, 8, QvP2PV2Api.kServerTypeOpenApi);
        LogUtil.i("query mask: " + mask);
        return mask;
    }

    /**
     * Sets native bit kServerType when caller bit c is set. It never clears a bit already in mask.
     */
    private int checkMask(int mask, int serverTypeMask, int c, int kServerType) {
        return QvP2PV2Api.getIntState(serverTypeMask, c) ? QvP2PV2Api.setIntState(mask, kServerType, true) : mask;
    }

}
