package com.taltalia.common.util;

import java.nio.charset.StandardCharsets;

/**
 * Reads the FOSD field of a picture's file name: the OSD JSON in URL-safe Base64 (file names hold
 * no '/'); null when it is not such a field.
 */
public class OsdParser {
    public static String parse(String fosd) {
        try {
            return new String(java.util.Base64.getUrlDecoder().decode(fosd), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
