/*
 * Converts between the app's user and the web layer's QvUser in both directions, and orders users
 * by account. The two conversions copy different sets of fields, so a round trip does not keep
 * every value.
 */
package com.taltalia.qvfun.publico.entity;

import com.taltalia.qvweb.publico.entity.QvUser;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

/**
 * A cloud account: the logged-in user or a friend devices are shared with. Sorted by account.
 */
@Getter
@Setter
public class User implements Comparable<User> {
    private String id;
    private String account;
    private String password;
    private String authCode;
    private int type;
    private String nick;
    private String name;
    private String mobile;
    private String memoName;
    private int status;
    private String token;
    private int deviceCount;
    private int shareStatus;
    private String powers;
    private String weekdays;
    private String periods;
    private List<Device> deviceList = new ArrayList<>();

    public User() {
    }

    /**
     * Copies id, account, nick, mobile, memo name, share state, powers, weekdays and periods.
     * password, authCode, type, name, status, token and deviceCount keep their defaults, and the
     * device list stays empty.
     */
    public User(QvUser qvUser) {
        id = qvUser.getId();
        account = qvUser.getAccount();
        nick = qvUser.getNick();
        mobile = qvUser.getMobile();
        memoName = qvUser.getMemoName();
        shareStatus = qvUser.getShareState();
        powers = qvUser.getPowers();
        weekdays = qvUser.getWeekdays();
        periods = qvUser.getPeriods();
    }

    /**
     * Sends password and authCode but not mobile, shareStatus, name or token, which differs from
     * the set the QvUser constructor reads.
     */
    public QvUser toQvUser() {
        QvUser qvUser = new QvUser();
        qvUser.setId(id);
        qvUser.setAccount(account);
        qvUser.setPwd(password);
        qvUser.setAuthCode(authCode);
        qvUser.setType(type);
        qvUser.setNick(nick);
        qvUser.setMemoName(memoName);
        qvUser.setPowers(powers);
        qvUser.setWeekdays(weekdays);
        qvUser.setPeriods(periods);
        return qvUser;
    }

    /**
     * Uses String.compareTo, which orders by character code, so uppercase sorts before lowercase;
     * a null account on either user throws NullPointerException.
     */
    @Override
    public int compareTo(User o) {
        return account.compareTo(o.account);
    }
}
