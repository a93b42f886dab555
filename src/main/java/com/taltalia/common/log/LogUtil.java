package com.taltalia.common.log;

/**
 * One-line log of the app's device screens, into the SDK log.
 */
public class LogUtil {
    public static void log(String msg) {
        com.taltalia.publico.utils.LogUtil.i(msg);
    }
}
