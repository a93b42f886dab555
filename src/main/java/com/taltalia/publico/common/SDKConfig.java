package com.taltalia.publico.common;

/**
 * Switches of the SDK, set by the app before use.
 */
public class SDKConfig {
    public static boolean AUTH_MANAGER_V2;
    public static boolean ACCEPT_SUB_SHARE;
    public static boolean SUB_DEVICE_ALL;
    public static boolean DIRECT_SHARE_DEVICE;
    public static boolean SUPPORT_AUTO_LAN_CONNECT;
    public static boolean DEV_MODE;
    public static boolean P2P_LOCAL_MODE;
    public static boolean DEVICE_AUDIO_NS_PROCESS;
    public static String CGI_PROTOCOL = "http";
    public static int CONNECT_DEVICE_TIMEOUT = 10;
    /**
     * 0 account login, 1 no-login (local account), 3 the "Del" user service.
     */
    public static int loginMode;

    public static int getLoginMode() {
        return loginMode;
    }

    public static boolean isNoLoginMode() {
        return loginMode == 1;
    }

    public static boolean isP2PV2() {
        return true;
    }
}
