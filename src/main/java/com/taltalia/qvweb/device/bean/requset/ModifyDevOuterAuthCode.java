/*
 * Content for changing a code, with new, old and verify values plus a reset flag, written as
 * newcode, oldcode, verifycode and reset.
 */
package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content", strict = false)
public class ModifyDevOuterAuthCode {
    @Element(name = "newcode", required = false)
    private String newcode;
    @Element(name = "oldcode", required = false)
    private String oldcode;
    @Element(name = "verifycode", required = false)
    private String verifycode;
    /**
     * A primitive, so it is always written; the three-argument constructor sends reset as false,
     * and only the four-argument one can send true.
     */
    @Element(name = "reset", required = false)
    private boolean reset;

    public ModifyDevOuterAuthCode() {
    }

    public ModifyDevOuterAuthCode(String newcode, String oldcode, String verifycode) {
        this.newcode = newcode;
        this.oldcode = oldcode;
        this.verifycode = verifycode;
    }

    public ModifyDevOuterAuthCode(String newcode, String oldcode, String verifycode, boolean reset) {
        this.newcode = newcode;
        this.oldcode = oldcode;
        this.verifycode = verifycode;
        this.reset = reset;
    }
}
