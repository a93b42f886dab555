/*
 * Holds the four invitation fields as immutable values, set once in the constructor and only read
 * afterwards. All four are kept as text, including the validity in minutes.
 */
package com.taltalia.publico.entity;

/**
 * Invitation to a shared device: invite page, invite code, inviting account and validity.
 */
public class QvShareInviteInfo {
    private final String invitePage;
    private final String inviteCode;
    private final String accountId;
    /**
     * The minutes are stored as text, so callers must parse them before doing any arithmetic.
     */
    private final String expireMinutes;

    public QvShareInviteInfo(String invitePage, String inviteCode, String accountId, String expireMinutes) {
        this.invitePage = invitePage;
        this.inviteCode = inviteCode;
        this.accountId = accountId;
        this.expireMinutes = expireMinutes;
    }

    public String getInvitePage() {
        return invitePage;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getExpireMinutes() {
        return expireMinutes;
    }
}
