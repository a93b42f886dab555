/*
 * Broadcasts login and logout to registered LoginListener objects. handleLogin acts only on a
 * successful result and needs DeviceStore already holding the user. It stamps that user with the
 * current region id and the login account, then calls each listener in registration order.
 * Listeners are added but never removed here.
 */
package com.taltalia.app;

import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.userauth.QvLocationManager;

import java.util.ArrayList;
import java.util.List;

public class LoginManager {
    private final List<LoginListener> listeners;

    public interface LoginListener {
        void onLogin(QvUser user);
        void onLogout();
    }

    private static class LoginManagerHolder {
        private static final LoginManager INSTANCE = new LoginManager();
    }

    private LoginManager() {
        listeners = new ArrayList<>(1);
    }

    public static LoginManager getInstance() {
        return LoginManagerHolder.INSTANCE;
    }

    public void handleLogin(String account, QvResult<QvUser> result) {
        if (result == null || !result.retSuccess()) {
            return;
        }
        // The listener receives the shared DeviceStore user, not anything carried in result, so
        // saveUser must have run before this call.
        QvUser user = DeviceStore.getUser();
        if (user == null) {
            LogUtil.e("user is null!");
            return;
        }
        user.setIpRegionId(QvLocationManager.getInstance().getCurrentRegionId());
        user.setAccount(account);

        for (LoginListener listener : listeners) {
            listener.onLogin(user);
        }
    }

    public void notifyLogout() {
        for (LoginListener listener : listeners) {
            listener.onLogout();
        }
    }

    public void addListener(LoginListener listener) {
        listeners.add(listener);
    }
}
