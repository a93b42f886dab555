// Stand-in for com.wuhenzhizao:titlebar's OSUtils (not served).
package com.wuhenzhizao.titlebar.statusbar;

import android.os.Build;

public class OSUtils {
    public static boolean isMiui() {
        return "Xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
