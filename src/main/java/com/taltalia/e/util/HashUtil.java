/*
 * Hashes String.valueOf(text), so null hashes the text "null". Each digest byte becomes two
 * lower-case hex digits, 32 characters in all.
 */
package com.taltalia.e.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * MD5 of a text as lower-case hex, for cache file names.
 */
public class HashUtil {
    public static String hash(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.e(e);
            // If MD5 is unavailable, the input text itself is returned.
            return String.valueOf(text);
        }
    }
}
