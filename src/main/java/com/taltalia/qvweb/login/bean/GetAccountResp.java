/*
 * Carries an integer result code with an account and a password, all read-only and zero or null
 * until filled.
 */
package com.taltalia.qvweb.login.bean;

public class GetAccountResp {
    private int result;
    private String account;
    private String password;

    public int getResult() {
        return result;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }
}
