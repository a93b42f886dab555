package com.taltalia.base.util;

/**
 * Base64 text of bytes.
 */
public class EncodeUtils {
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }
}
