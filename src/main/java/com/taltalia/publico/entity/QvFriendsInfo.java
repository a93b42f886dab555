/*
 * Holds the account's friend list together with the version it was read at.
 */
package com.taltalia.publico.entity;

import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.List;

/**
 * Friend list of the account with its version.
 */
public class QvFriendsInfo {
    /**
     * Set once by the constructor and has no getter.
     */
    private final int version;
    private final List<QvUser> userList;

    public QvFriendsInfo(int version, List<QvUser> userList) {
        this.version = version;
        this.userList = userList;
    }

    public List<QvUser> getUserList() {
        return userList;
    }
}
