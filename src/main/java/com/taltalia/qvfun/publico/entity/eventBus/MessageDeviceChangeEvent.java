package com.taltalia.qvfun.publico.entity.eventBus;

/**
 * EventBus message: a device's data changed.
 */
public class MessageDeviceChangeEvent {
    private final String uid;

    public MessageDeviceChangeEvent(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
