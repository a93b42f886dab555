/*
 * Receives a fetched device together with the user once login checks pass.
 */
package com.taltalia.base;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.qvweb.publico.entity.QvUser;

public interface DeviceUserCallback {

    void handleDeviceUser(QvDevice device, QvUser user);
}
