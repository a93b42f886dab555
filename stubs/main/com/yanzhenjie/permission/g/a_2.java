// Stand-in for AndPermission 2.0.0-rc Setting.Action (name obfuscated in the callers; not served).
package com.yanzhenjie.permission.g;

public interface a_2 {
    /** onAction: the user came back from the settings screen */
    void a();
}
