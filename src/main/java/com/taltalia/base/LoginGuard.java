/*
 * Runs a guard before service work: the login mode is checked, then optionally the logged-in user.
 * The first failing check reports a negative code to the listener and stops; when all pass, a
 * UserCallback gets DeviceStore's user. The device variants first load a device by umid through
 * DeviceStore, and only a successful load goes on to the same checks, whose callback then gets
 * both device and user. SimpleLoadListener overloads wrap the listener so only the result code is
 * forwarded, and overloads without checkUser pass true.
 */
package com.taltalia.base;

import android.text.TextUtils;

import com.taltalia.app.DeviceStore;
import com.taltalia.c.alarm.RequestExecutor;
import com.taltalia.core.QvUserAuthCore;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SDKConfig;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.publico.utils.QvUtils;
import com.taltalia.qvweb.publico.entity.QvUser;
import com.taltalia.qvweb.publico.utils.SpUtil;

/**
 * 登录校验：检查当前登录模式是否允许以及用户是否已登录，通过后回调当前用户。
 */
public class LoginGuard {

    protected void fetchDevice(String umid, LoadListener<QvDevice> listener) {
        DeviceStore.getDevice(umid, listener);
    }

    protected <T> void dealWithResult(LoadListener<T> listener, QvResult<T> obj) {
        QvUtils.dealWithCallback(listener, obj);
    }

    protected void checkLogin(SimpleLoadListener listener, UserCallback callback, int... loginMode) {
        checkLogin(listener, callback, true, loginMode);
    }

    /**
     * The wrapper forwards only result.getCode(), so any payload in the QvResult is dropped for
     * int-only listeners.
     */
    protected void checkLogin(SimpleLoadListener listener, UserCallback callback, boolean checkUser, int... loginMode) {
        checkLogin(
                new LoadListener<Object>() {
                    @Override
                    public void onResult(QvResult<Object> result) {
                        listener.onResult(result.getCode());
                    }
                }, callback, checkUser, loginMode);
    }

    protected <T> void checkLogin(LoadListener<T> listener, UserCallback callback, int... loginMode) {
        checkLogin(listener, callback, true, loginMode);
    }

    /**
     * On success no listener call is made here; the callback alone is then responsible for
     * reporting the final result to the caller.
     */
    protected <T> void checkLogin(LoadListener<T> listener, UserCallback callback, boolean checkUser, int... loginMode) {
        // 未指定登录模式时不限制
        boolean isModeAllowed = loginMode.length == 0;
        // Allowed when the current SDK mode equals any listed mode; e.g. with getLoginMode()
        // returning 2, modes {1, 2} pass while {1} alone ends with -10013.
        for (int mode : loginMode) {
            if (SDKConfig.getLoginMode() == mode) {
                isModeAllowed = true;
                break;
            }
        }

        if (!isModeAllowed) {
            listener.onResult(new QvResult<>(-10013));
            return;
        }

        // With checkUser false the user lookup is skipped and the callback runs even when no user
        // is present.
        if (checkUser) {
            Object user;
            // The user is read from RequestExecutor when AUTH_MANAGER_V2 is set, otherwise from
            // QvUserAuthCore; only whether it is null matters here.
            if (SDKConfig.AUTH_MANAGER_V2) {
                user = RequestExecutor.getInstance().getCurrentUser();
            } else {
                user = QvUserAuthCore.getInstance().getQvUser();
            }

            if (user == null) {
                // In no-login mode an empty saved no-login account name gives -10014 and a saved
                // name with no current user gives -1; outside that mode a missing user gives
                // -10005.
                if (SDKConfig.isNoLoginMode()) {
                    int errorCode;
                    if (TextUtils.isEmpty(SpUtil.getInstance().getNoLoginUserName())) {
                        errorCode = -10014;
                    } else {
                        errorCode = -1;
                    }
                    listener.onResult(new QvResult<>(errorCode));
                } else {
                    listener.onResult(new QvResult<>(-10005));
                }
                return;
            }
        }

        // The callback receives DeviceStore.getUser(), not the object tested above.
        callback.handleUser(DeviceStore.getUser());
    }

    protected void checkDeviceUser(String umid, SimpleLoadListener listener, DeviceUserCallback callback, int... loginMode) {
        checkDeviceUser(umid, listener, callback, true, loginMode);
    }

    protected void checkDeviceUser(String umid, SimpleLoadListener listener, DeviceUserCallback callback, boolean checkUser, int... loginMode) {
        // The device is fetched before any login check, so a failed fetch reports its own code and
        // the mode and user checks never run.
        fetchDevice(umid, new LoadListener<QvDevice>() {
            @Override
            public void onResult(QvResult<QvDevice> result) {
                if (!result.retSuccess()) {
                    listener.onResult(result.getCode());
                    return;
                }

                checkLogin(listener, new UserCallback() {
                    @Override
                    public void handleUser(QvUser user) {
                        callback.handleDeviceUser(result.getResult(), user);
                    }
                }, checkUser, loginMode);
            }
        });
    }

    protected <T> void checkDeviceUser(String umid, LoadListener<T> listener, DeviceUserCallback callback, int... loginMode) {
        checkDeviceUser(umid, listener, callback, true, loginMode);
    }

    protected <T> void checkDeviceUser(String umid, LoadListener<T> listener, DeviceUserCallback callback, boolean checkUser, int... loginMode) {
        fetchDevice(umid, new LoadListener<QvDevice>() {
            @Override
            public void onResult(QvResult<QvDevice> result) {
                if (!result.retSuccess()) {
                    listener.onResult(new QvResult<>(result.getCode()));
                    return;
                }

                checkLogin(listener, new UserCallback() {
                    @Override
                    public void handleUser(QvUser user) {
                        callback.handleDeviceUser(result.getResult(), user);
                    }
                }, checkUser, loginMode);
            }
        });
    }
}
