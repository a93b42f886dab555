package com.taltalia.publico.utils;

/**
 * Standard Base64 (RFC 4648) for the device protocol's encoded fields.
 */
public class Base64 {
    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    public static byte[] decode(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }
}
