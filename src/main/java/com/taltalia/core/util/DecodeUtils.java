package com.taltalia.core.util;

/**
 * Reads the URL-safe Base64 text fields of album file names; text that is not such a field comes
 * back as it is.
 */
public class DecodeUtils {
    public static StringBuffer decode(String text) {
        try {
            return new StringBuffer(new String(java.util.Base64.getUrlDecoder().decode(text), java.nio.charset.StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            return new StringBuffer(text);
        }
    }
}
