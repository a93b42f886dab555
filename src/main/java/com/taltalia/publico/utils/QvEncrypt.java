package com.taltalia.publico.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Digests and the device password encoding of the device protocol: the password's UTF-8 bytes as
 * lower-case hex, byte by byte, so the encoded form keeps prefixes and suffixes of the plain one.
 */
public class QvEncrypt {
    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    private static String digest(String algorithm, String text) {
        try {
            return hex(MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return "";
        }
    }

    public static String sha256(String text) {
        return digest("SHA-256", text);
    }

    public static String getMD5(String text) {
        return digest("MD5", text);
    }

    public static String EncodeDevicePassword(String password) {
        return password == null ? null : hex(password.getBytes(StandardCharsets.UTF_8));
    }
}
