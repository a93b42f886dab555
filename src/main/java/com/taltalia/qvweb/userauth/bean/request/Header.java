/*
 * Request header placed in each Envelope: protocol flag, version, command, sequence number,
 * session, token and a nested client description. Most values are fixed when the header is
 * constructed. Only seq and session have setters, so one header can be updated and reused across
 * requests.
 */
package com.taltalia.qvweb.userauth.bean.request;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "header", strict = false)
public class Header {
    @Element(name = "flag", required = false)
    private String flag;
    @Element(name = "version", required = false)
    private String version;
    @Element(name = "command", required = false)
    private String command;
    /**
     * An int, so seq is always written, as 0 when it was never set.
     */
    @Element(name = "seq", required = false)
    private int seq;
    @Element(name = "session", required = false)
    private String session;
    @Element(name = "token", required = false)
    private String token;
    @Element(name = "client", required = false)
    private Client client;

    public Header() {
    }

    public Header(String flag, String version, String command, int seq, String session, String token, Client client) {
        this.flag = flag;
        this.version = version;
        this.command = command;
        this.seq = seq;
        this.session = session;
        this.token = token;
        this.client = client;
    }

    /**
     * Changes this header in place, so any Envelope holding the same Header sees the new value.
     */
    public void setSeq(int seq) {
        this.seq = seq;
    }

    public void setSession(String session) {
        this.session = session;
    }

    @Root(name = "client", strict = false)
    public static class Client {
        @Element(name = "cid", required = false)
        private String cid;
        /**
         * ctype and app are primitives and always appear in the client element, while cid and oem
         * drop out when they are null.
         */
        @Element(name = "ctype", required = false)
        private int ctype;
        @Element(name = "oem", required = false)
        private String oem;
        @Element(name = "app", required = false)
        private int app;

        public Client() {
        }

        public Client(String cid, int ctype, String oem, int app) {
            this.cid = cid;
            this.ctype = ctype;
            this.oem = oem;
            this.app = app;
        }
    }
}
