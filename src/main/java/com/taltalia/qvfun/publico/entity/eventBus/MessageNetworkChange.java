package com.taltalia.qvfun.publico.entity.eventBus;

/**
 * EventBus message: the network became available or was lost.
 */
public class MessageNetworkChange {
    private final boolean enable;

    public MessageNetworkChange(boolean enable) {
        this.enable = enable;
    }

    public boolean isEnable() {
        return enable;
    }
}
