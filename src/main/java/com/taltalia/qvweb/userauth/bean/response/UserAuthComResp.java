package com.taltalia.qvweb.userauth.bean.response;

import org.simpleframework.xml.Element;

/**
 * Base of the cloud answers: the header with the result code.
 */
public class UserAuthComResp {
    @Element(name = "header", required = false)
    protected RespHeader header;

    public RespHeader getHeader() {
        return header;
    }
}
