/*
 * Request body that changes the unlock password, carrying the new and the old password as content
 * children.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class SetUnlockPasswordContent {
    @Element(name = "newpassword", required = false)
    private String newpassword;
    @Element(name = "oldpassword", required = false)
    private String oldpassword;

    public SetUnlockPasswordContent() {
    }

    /**
     * Arguments come new first, then old; swapping them swaps the two elements.
     */
    public SetUnlockPasswordContent(String newpassword, String oldpassword) {
        this.newpassword = newpassword;
        this.oldpassword = oldpassword;
    }
}
