package com.taltalia.e.util;

/**
 * Single-bit access on int and long masks (bit 0 is the lowest).
 */
public class BitUtils {
    public static int getBit(int value, int bit) {
        return (value >> bit) & 1;
    }

    public static boolean isBitSet(long value, int bit) {
        return ((value >> bit) & 1) != 0;
    }

    public static int setBit(int value, int bit, int on) {
        return on != 0 ? value | (1 << bit) : value & ~(1 << bit);
    }

    public static long setBit(long value, int bit, boolean on) {
        return on ? value | (1L << bit) : value & ~(1L << bit);
    }
}
