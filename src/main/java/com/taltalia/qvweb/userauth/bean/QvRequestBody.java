package com.taltalia.qvweb.userauth.bean;

import com.taltalia.qvweb.userauth.bean.request.Envelope;

/**
 * A JSON cloud request: the envelope and its sequence number.
 */
public class QvRequestBody {
    private Envelope<?> envelope;
    private int seq;

    public QvRequestBody(Envelope<?> envelope, int seq) {
        this.envelope = envelope;
        this.seq = seq;
    }

    public Envelope<?> getEnvelope() {
        return envelope;
    }
}
