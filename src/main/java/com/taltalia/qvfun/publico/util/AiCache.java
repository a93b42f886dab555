/*
 * Keeps AI configuration strings, encrypted, in the "lan_cache" preference file, one per device
 * and channel pair; one shared instance from getInstance does every read and write.
 */
package com.taltalia.qvfun.publico.util;

import com.taltalia.e.util.BasePreferences;
import com.taltalia.e.util.HashUtil;

public class AiCache extends BasePreferences {

    private static class CacheHolder {
        private static final AiCache INSTANCE = new AiCache();
    }

    private AiCache() {}

    public static AiCache getInstance() { return CacheHolder.INSTANCE; }

    public void putAiCache(String devId, String channel, String aiConfig) {
        // Device id and channel are joined and then hashed, so one pair gives the same "ai_" key
        // for both put and get.
        putEncryptedString("ai_" + HashUtil.hash(devId + channel), aiConfig);
    }

    public String getAiCache(String devId, String channel) {
        return getDecryptedString("ai_" + HashUtil.hash(devId + channel));
    }

    @Override
    protected String getPreferenceName() {
        return "lan_cache";
    }
}
