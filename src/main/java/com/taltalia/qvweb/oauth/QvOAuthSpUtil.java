/*
 * Stores per-account OAuth tokens, encrypted, in the preferences file named "oauth" through one
 * shared instance. Each key joins a fixed prefix with the account id, so distinct ids give
 * distinct keys.
 */
package com.taltalia.qvweb.oauth;

import com.taltalia.qvweb.publico.utils.QvSpUtil;

/**
 * The OAuth tokens of each account, kept encrypted per account id.
 */
class QvOAuthSpUtil extends QvSpUtil {
    private static final String ACCESS_TOKEN = "at_";
    private static final String REFRESH_TOKEN = "rt_";
    private static final QvOAuthSpUtil instance = new QvOAuthSpUtil();

    static QvOAuthSpUtil getInstance() {
        return instance;
    }

    @Override
    protected String getSharePreferencesName() {
        return "oauth";
    }

    /**
     * Writes only the two tokens, each encrypted, under keys such as at_42 and rt_42 for id 42.
     */
    void setAccountInfo(String id, String usr, String pwd, String accessToken, String refreshToken) {
        setEncryptValue(ACCESS_TOKEN + id, accessToken);
        setEncryptValue(REFRESH_TOKEN + id, refreshToken);
    }

    String getAuthAccessToken(String id) {
        return getEncryptValue(ACCESS_TOKEN + id);
    }

    String getAuthRefreshToken(String id) {
        return getEncryptValue(REFRESH_TOKEN + id);
    }

    void clearAccountInfo(String id) {
        // Removes both keys in one editor batch, so neither token is left behind on its own.
        getEditor().remove(ACCESS_TOKEN + id).remove(REFRESH_TOKEN + id).apply();
    }
}
