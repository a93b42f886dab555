package com.taltalia.qvweb.publico.utils;

/**
 * The SDK's encryption set-up; SdkFacade.init refuses to start before it is done.
 */
public class EncryptUtil {
    private static boolean isInit;

    public static boolean isIsInit() {
        return isInit;
    }
}
