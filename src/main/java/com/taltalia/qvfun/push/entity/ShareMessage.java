package com.taltalia.qvfun.push.entity;

import java.io.Serializable;

/**
 * Payload of a device-share push: who shared (SrcName), when, and whether the share was added
 * (RequestType 1) or cancelled.
 */
public class ShareMessage implements Serializable {
    public int RequestType;
    public String SrcName;
    public String RequestTime;
}
