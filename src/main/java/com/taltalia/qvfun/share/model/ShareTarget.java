/*
 * Pairs a device with a user as one row of a share list; both references are set only by the
 * constructor and have no setters.
 */
package com.taltalia.qvfun.share.model;

import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.User;

public class ShareTarget {
    private Device device;
    private User user;

    public ShareTarget(Device device, User user) {
        this.device = device;
        this.user = user;
    }

    public Device getDevice() {
        return device;
    }

    public User getUser() {
        return user;
    }

}
