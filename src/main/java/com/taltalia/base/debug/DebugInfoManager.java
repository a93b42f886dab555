package com.taltalia.base.debug;

import com.taltalia.publico.utils.LogUtil;

import java.util.function.Supplier;

/**
 * Debug information of the app: when enabled, logs the about text the app builds.
 */
public class DebugInfoManager {
    private static final DebugInfoManager instance = new DebugInfoManager();

    public static DebugInfoManager getInstance() {
        return instance;
    }

    public void init(boolean enabled, Supplier<String> aboutInfo) {
        if (enabled) LogUtil.i("DebugInfo", aboutInfo.get());
    }
}
