package com.taltalia.publico.utils;

import com.taltalia.p2p.P2PManager;
import com.taltalia.publico.common.SDKVariates;

import java.util.HashMap;
import java.util.Map;

/**
 * Local ports the P2P layer maps to a device's media port (34567) and CGI port (80), kept per
 * device uid while they answer.
 */
public class NetworkPortUtil {
    private static final int DEVICE_PORT = 34567;
    private static final int CGI_PORT = 80;
    private static final Map<String, Integer> devicePorts = new HashMap<>();
    private static final Map<String, Integer> cgiPorts = new HashMap<>();

    /**
     * Outcome of a port lookup: a port above 0 is success; 0 or -1 (no mapping yet) can be
     * retried as -10007; other values are the error code.
     */
    public static class PortInfo {
        private final int code;
        private final boolean canRetry;

        PortInfo(int code, boolean canRetry) {
            this.code = code;
            this.canRetry = canRetry;
        }

        public int getCode() {
            return code;
        }

        public boolean isCanRetry() {
            return canRetry;
        }

        public boolean isSuccess() {
            return code == 0;
        }
    }

    public static PortInfo parseGetPortRet(int ret) {
        if (ret > 0) return new PortInfo(0, false);
        if (ret == 0 || ret == -1) return new PortInfo(-10007, true);
        return new PortInfo(ret, false);
    }

    /**
     * The mapped port, or null while the P2P layer has none yet (callers retry).
     */
    private static synchronized Integer getPort(Map<String, Integer> ports, String uid, int remotePort) {
        P2PManager p2p = SDKVariates.getP2PManager();
        Integer port = ports.get(uid);
        if (port != null && p2p.checkPort(port)) return port;
        int ret = p2p.addPort(uid, remotePort, 0);
        if (ret <= 0) return null;
        ports.put(uid, ret);
        return ret;
    }

    public static Integer getDevicePort(String uid, boolean isStable) {
        return getPort(devicePorts, uid, DEVICE_PORT);
    }

    public static Integer getDevCgiPort(String uid, boolean isStable) {
        return getPort(cgiPorts, uid, CGI_PORT);
    }

    private static synchronized boolean delete(Map<String, Integer> ports, String uid) {
        Integer port = ports.remove(uid);
        if (port != null) SDKVariates.getP2PManager().deletePort(port);
        return port != null;
    }

    public static void deletePort(String uid) {
        delete(devicePorts, uid);
    }

    public static void deleteCgiPort(String uid) {
        delete(cgiPorts, uid);
    }

    /**
     * Drops both mappings of the device; true when it had one.
     */
    public static boolean resetPort(String uid) {
        boolean had = delete(devicePorts, uid);
        return delete(cgiPorts, uid) || had;
    }

    public static synchronized void deleteAllPort() {
        for (Integer port : devicePorts.values()) SDKVariates.getP2PManager().deletePort(port);
        for (Integer port : cgiPorts.values()) SDKVariates.getP2PManager().deletePort(port);
    }

    public static synchronized void clearAllPort() {
        devicePorts.clear();
        cgiPorts.clear();
    }
}
