/*
 * Holds one shared Integer constant, typeCode, fixed at 2.
 */
package com.taltalia.qvfun;

/**
 * 常量类
 */

public final class Constants {

    public static final Integer typeCode = 2;
}
