package com.taltalia.p2pv2;

import com.taltalia.publico.entity.QvLanSearchInfo;
import com.taltalia.publico.utils.LogUtil;

/**
 * JNI bridge to the qv-p2p-v2 library. Every listener is a static single slot, so the last setter
 * wins.
 */
public class QvP2PV2Api {
    /**
     * These are bit indexes into a service mask, not mask values, e.g. kServerTypeP2PApp 8 stands
     * for 1 << 8 = 256.
     */
    public static final int kServerTypeUserApp = 0;
    public static final int kServerTypeUserDev = 1;
    public static final int kServerTypeUserNoLogin = 2;
    public static final int kServerTypeUserDel = 3;
    public static final int kServerTypeAlarmDev = 4;
    public static final int kServerTypeAlarmApp = 5;
    public static final int kServerTypeP2PUst = 6;
    public static final int kServerTypeP2PDev = 7;
    public static final int kServerTypeP2PApp = 8;
    public static final int kServerTypeNatCheck = 9;
    public static final int kServerTypeUpgrade = 10;
    public static final int kServerTypeAppInfo = 11;
    public static final int kServerTypeAwaken = 12;
    public static final int kServerTypeOAuth2 = 13;
    public static final int kServerTypeCsmsDev = 14;
    public static final int kServerTypeCsmsUser = 15;
    public static final int kServerTypeOpsm = 16;
    public static final int kServerTypeDevShadow = 17;
    public static final int kServerTypeCspm = 18;
    public static final int kServerTypeLOG = 19;
    public static final int kServerTypeOpenApi = 20;

    /**
     * Values returned by getP2PConnectStatus and passed to the UST status listener.
     */
    public static final int CONNECT_STATUS_UN_INIT = 0;
    public static final int CONNECT_STATUS_INIT = 1;
    public static final int CONNECT_STATUS_CONNECTING = 2;
    public static final int CONNECT_STATUS_CONNECTED = 3;

    public static final int ONLINE_MASK_P2P = 0;
    public static final int ONLINE_MASK_SLEEP = 1;

    static {
        // The library must be loaded before initLog or any other native call. If loading fails,
        // class initialisation fails with UnsatisfiedLinkError.
        System.loadLibrary("qv-p2p-v2");
        initLog();
    }

    /**
     * Listeners may be null. Events that arrive while a slot is empty are dropped, not queued.
     */
    private static OnServiceQueryListener onServiceQueryListener;
    private static UstConnectStatusListener ustConnectStatusListener;
    private static DeviceOnlineStatusListener deviceOnlineStatusListener;
    private static DeviceConnectListener deviceConnectListener;

    public interface OnServiceQueryListener {
        void onQuery(QvP2PV2ServiceInfo[] qvP2PServiceInfos);
    }

    public static void setOnServiceQueryListener(OnServiceQueryListener listener) {
        onServiceQueryListener = listener;
    }

    public interface UstConnectStatusListener {
        void onChange(int status);
    }

    public interface DeviceOnlineStatusListener {
        void onStatusChange(String sn, int status);
    }

    public interface DeviceConnectListener {
        void onDisconnect(String sn);
    }

    /**
     * 是否为true, 二进制&
     *
     * @param mask  掩码
     * @param index 索引
     * @return 该位为1 - true, 否则 - false
     */
    public static boolean getIntState(int mask, int index) {
        // Java takes the shift count mod 32, so index 32 tests bit 0. Index 31 always yields false
        // because 1 << 31 is negative and the "> 0" test rejects it.
        return (mask & (1 << index)) > 0;
    }

    /**
     * 设置int到二进制的某个特定位
     *
     * @param originMask 原始数,需要设置的数
     * @param index     索引
     * @param state     要设置的值
     */
    public static int setIntState(int originMask, int index, boolean state) {
        // Setting and clearing work for every index 0 to 31, with the index also taken mod 32.
        if (state) {
            return originMask | (1 << index);
        } else {
            return originMask & ~(1 << index);
        }
    }

    /**
     * 生成掩码
     *
     * @param indexes index数组
     * @return 掩码值
     */
    public static int generateMask(int... indexes) {
        // No indexes give 0, and duplicates are harmless, e.g. generateMask(8, 9, 8) = 768.
        int generateMask = 0;
        for (int i : indexes) {
            generateMask = setIntState(generateMask, i, true);
        }
        return generateMask;
    }

    /**
     * Despite the get prefix, this delivers query results to the registered listener, and does
     * nothing when none is set.
     */
    public static void getServerData(QvP2PV2ServiceInfo[] qvP2PServiceInfos) {
        if (onServiceQueryListener != null) {
            onServiceQueryListener.onQuery(qvP2PServiceInfos);
        }
    }

    public static void setUstConnectStatusListener(UstConnectStatusListener listener) {
        ustConnectStatusListener = listener;
    }

    /**
     * Delivers a CONNECT_STATUS_* value to the UST listener, if one is set.
     */
    public static void getUstStatus(int status) {
        if (ustConnectStatusListener != null) {
            ustConnectStatusListener.onChange(status);
        }
    }

    public static void setDeviceOnlineStatusListener(DeviceOnlineStatusListener listener) {
        deviceOnlineStatusListener = listener;
    }

    public static void setDeviceOnlineStatus(String sn, int status) {
        if (deviceOnlineStatusListener != null) {
            deviceOnlineStatusListener.onStatusChange(sn, status);
        }
    }

    public static void setDeviceConnectListener(DeviceConnectListener listener) {
        deviceConnectListener = listener;
    }

    /**
     * Delivers a device disconnect to the listener, if one is set.
     */
    public static void getDeviceDisConnect(String sn) {
        if (deviceConnectListener != null) {
            deviceConnectListener.onDisconnect(sn);
        }
    }

    /**
     * All native log lines go to LogUtil under the fixed tag "QvP2P_V2".
     */
    public static void jniLog(String log) {
        LogUtil.jniLog("QvP2P_V2", log);
    }

    /**
     * 创建p2p
     * @param csms_addr 账户服务器地址
     * @param ust_addr1 ust服务器地址
     * @param ust_addr2 ust测试服务器地址
     * @param ca_pem_file_path ca文件
     * @param key_pem_file_path key文件
     * @param cert_pem_file_path cert文件
     * @param gOemId oem id
     * @param c_id client id
     * @param c_type client type
     * @param c_tag client tag
     */
    public static native int createP2PClient(String csms_addr, String ust_addr1, String ust_addr2, String ca_pem_file_path, String key_pem_file_path, String cert_pem_file_path,
            String gOemId, String c_id, String c_type, String c_tag, int forceTrans);

    /**
     * get p2p connect status
     * @return 未初始化 - 0, 初始化成功 - 1, 正在连接中 - 2, 已连接 - 3
     */
    static native int getP2PConnectStatus();

    /**
     * release p2p
     */
    static native void release();

    /**
     * reset p2p
     */
    static native void reset();

    /**
     * p2p reconnect
     */
    static native void reconnect();

    /**
     * set p2p config json
     * @param configJson config json string
     */
    static native int setConfigJson(String configJson);

    /**
     * treminal add sn listener
     * @param sn id
     */
    static native int addDeviceStatusQuery(String sn);

    /**
     * 添加设备
     * @param sn 设备sn
     */
    static native int addDeviceListStatusQuery(String[] sn);

    /**
     * get sn status
     * @param sn 设备sn
     */
    static native int getDeviceStatus(String sn);

    /**
     * get direct device status
     * @param sn 设备sn
     */
    static native int getDirectDeviceStatus(String sn);

    /**
     * alloc local port
     * @param sn 设备sn
     * @param tptpk_ust_port 设备远程端口
     * @param alloc_port 列表port
     * @param alloc_port_time_out time out
     */
    static native int addPortByP2P(String sn, int tptpk_ust_port, int alloc_port, int alloc_port_time_out );

    /**
     * delete port
     * @param alloc_port 列表port
     */
    static native int deletePortByP2P(int alloc_port);

    /**
     * check port
     * @param alloc_port 列表port
     */
    static native boolean checkPort(int alloc_port);

    /**
     * get device connect type
     * @param sn 设备sn
     */
    static native int getDeviceConnectType(String sn);

    /**
     * lan search device start
     */
    static native int lanSearchDeviceStart();

    /**
     * get lan search device
     */
    static native QvLanSearchInfo[] lanSearchDeviceGet();

    /**
     * clear lan search device
     */
    static native void lanSearchDeviceClear();

    /**
     * lan search device stop
     */
    static native int lanSearchDeviceStop();

    /**
     * 查询服务地址
     * @param ServiceTypeMask 服务掩码
     */
    static native int queryServiceAddress(int ServiceTypeMask, int psdevWanConType);

    /**
     * 查询服务地址
     * @param ServiceTypeMask 服务掩码
     * @param callback 回调
     */
    static native int queryServiceAddressEx(int ServiceTypeMask, int psdevWanConType, QvQueryServiceCallback callback);


    /**
     * 唤醒p2p设备
     * @param sn 设备sn
     */
    static native int deviceAwaken(String sn);

    /**
     * init log
     */
    static native void initLog();

    /**
     * 日志回调
     */
    public interface LogCallBack {
        void showLog(String logStr);
    }

    /**
     * 设置默认查询地址方式
     * @param defaultMask 掩码
     */
    static native void setDefaultServiceMask(int defaultMask);

}
