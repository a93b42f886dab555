/*
 * Receives the current user after LoginGuard's login checks have passed.
 */
package com.taltalia.base;

import com.taltalia.qvweb.publico.entity.QvUser;

public interface UserCallback {

    void handleUser(QvUser user);
}
