/*
 * Keeps one mutable, process-wide static int that starts at 1.
 */
package com.taltalia.qvfun.preview.presenter;

public class PreviewDefaults {
    public static int defaultValue = 1;
}
