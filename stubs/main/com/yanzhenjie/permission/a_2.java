// Stand-in for AndPermission 2.0.0-rc Action (name obfuscated in the callers; not served).
package com.yanzhenjie.permission;

public interface a_2<T> {
    /** onAction */
    void a(T data);
}
