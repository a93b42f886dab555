/*
 * Sets, clears and tests single bits of an int or a long used as a set of flags, and builds random
 * alphanumeric strings.
 */
package com.taltalia.qvweb.publico.utils;

import java.security.SecureRandom;

/**
 * Bit flags kept in an int or a long (index = bit number) and random strings.
 */
public class DataUtil {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom random = new SecureRandom();

    /**
     * Java masks the shift distance, so index 64 tests bit 0. Example: value 5 (binary 101) gives
     * true at index 2 and false at index 1.
     */
    public static boolean getLongState(long value, int index) {
        return (value & (1L << index)) != 0;
    }

    public static long setLongState(long value, int index, boolean state) {
        return state ? value | (1L << index) : value & ~(1L << index);
    }

    /**
     * Example: setIntState(5, 1, true) gives 7, and setIntState(7, 0, false) gives 6.
     */
    public static int setIntState(int value, int index, boolean state) {
        return state ? value | (1 << index) : value & ~(1 << index);
    }

    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        // Each character is drawn uniformly from the 62 in CHARS; length 0 gives "".
        for (int i = 0; i < length; i++) sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        return sb.toString();
    }
}
