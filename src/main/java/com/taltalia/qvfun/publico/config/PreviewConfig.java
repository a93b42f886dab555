/*
 * Static preview settings: a mutable previewFlag, a request code taken from Constants.typeCode,
 * the PreviewActivity class to launch, and the two mode values 0 and 2.
 */
package com.taltalia.qvfun.publico.config;

import com.taltalia.qvfun.Constants;
import com.taltalia.qvfun.preview.view.PreviewActivity;

public class PreviewConfig {
    public static boolean previewFlag = false;
    public static final int defaultPreviewRequest = Constants.typeCode;
    public static final Class previewActivity = PreviewActivity.class;
    public static final int[] previewModes = new int[]{0, 2};
}
