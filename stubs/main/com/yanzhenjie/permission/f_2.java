// Stand-in for AndPermission 2.0.0-rc RequestExecutor (name obfuscated in the callers; not served).
package com.yanzhenjie.permission;

public interface f_2 {
    /** execute */
    void b();

    /** cancel */
    void c();
}
