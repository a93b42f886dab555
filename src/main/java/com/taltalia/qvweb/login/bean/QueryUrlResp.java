/*
 * Carries an integer result code and a url string, both read-only.
 */
package com.taltalia.qvweb.login.bean;

public class QueryUrlResp {
    private int result;
    private String url;

    public int getResult() {
        return result;
    }

    public String getUrl() {
        return url;
    }
}
