// Stand-in for AndPermission 2.0.0-rc Rationale (name obfuscated in the callers; not served).
package com.yanzhenjie.permission;

import android.content.Context;

public interface e_2<T> {
    /** showRationale */
    void a(Context context, T data, f_2 executor);
}
