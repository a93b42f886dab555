/*
 * Content of an open-lock request with a password and a lock number; a null password is left out,
 * while lockNum is always written and defaults to 0.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class OpenLockContent {
    @Element(name = "password", required = false)
    private String password;
    @Element(name = "locknum", required = false)
    private int lockNum;

    public OpenLockContent() {
    }

    public OpenLockContent(String password, int lockNum) {
        this.password = password;
        this.lockNum = lockNum;
    }
}
