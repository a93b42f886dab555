package com.taltalia.qvweb.publico.entity;

/**
 * The new account and the bound device's data of a free registration.
 */
public class QvUserFreeRegisterResp extends QvDevBindResp {
    private String accountName;

    public String getAccountName() {
        return accountName;
    }
}
