package com.taltalia.qvweb.device.bean.requset;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * A device CGI request: the credentials header and the body with command and content.
 */
@Root(name = "envelope", strict = false)
public class Envelope {
    @Element(name = "header")
    private Header header;
    @Element(name = "body")
    private Body body;

    public Envelope() {
    }

    public Envelope(Header header, Body body) {
        this.header = header;
        this.body = body;
    }
}
