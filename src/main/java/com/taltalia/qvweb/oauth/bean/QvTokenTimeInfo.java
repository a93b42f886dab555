package com.taltalia.qvweb.oauth.bean;

/**
 * The time claims of a token's payload.
 */
public class QvTokenTimeInfo {
    private long exp;

    public long getExp() {
        return exp;
    }
}
