// Stand-in for AndPermission 2.0.0-rc Permission (name obfuscated in the callers; not served): the permission groups used.
package com.yanzhenjie.permission;

import android.Manifest;

public final class d_2 {
    /** Permission.Group */
    public static final class a_2 {
        /** CAMERA */
        public static final String[] b = {Manifest.permission.CAMERA};
        /** STORAGE */
        public static final String[] i = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }
}
