package com.taltalia.qvfun.publico.entity;

/**
 * EventBus message: the login state after the SDK start.
 */
public class MessageLoginState {
    private final boolean login;

    public MessageLoginState(boolean login) {
        this.login = login;
    }

    public boolean isLogin() {
        return login;
    }
}
