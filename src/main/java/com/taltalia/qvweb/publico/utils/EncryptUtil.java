package com.taltalia.qvweb.publico.utils;

/**
 * The SDK's encryption set-up, done when the AES key is set; SdkFacade.init refuses to start before it is done.
 */
public class EncryptUtil {
    private static boolean isInit;

    public static void init() {
        isInit = true;
    }

    public static boolean isIsInit() {
        return isInit;
    }
}
