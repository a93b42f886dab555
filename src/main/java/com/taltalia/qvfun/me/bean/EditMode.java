/*
 * Two-state flag with the constants Edit and Normal.
 */
package com.taltalia.qvfun.me.bean;

public enum EditMode {
    Edit,
    Normal
}
