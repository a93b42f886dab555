/*
 * Runs the two login flows against SdkFacade, each as a chain of callbacks. Account login sets
 * auth mode 0, logs in with user name and password, then stores the user, sets loginFlag and
 * reloads devices if the account changed. No-login mode sets auth mode 1, logs in the no-login
 * user, and stores an empty local user that takes the SDK user's id. A failing step passes its
 * code to the listener and stops the chain; success ends with 0.
 */
package com.taltalia.qvfun.publico.sdk;

import android.text.TextUtils;

import com.taltalia.app.DeviceStore;
import com.taltalia.app.SdkFacade;
import com.taltalia.e.util.Logger;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.db.DeviceRepository;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvweb.publico.entity.QvUser;

public class LoginManager {
    private static class InstanceHolder {
        private static final LoginManager instance = new LoginManager();
    }

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * The User is built here but saved to AppSettings only after the server accepts the login.
     */
    public void login(String userName, String password, SimpleLoadListener listener) {
        User user = new User();
        user.setAccount(userName);
        user.setAuthCode("");
        user.setPassword(password);
        user.setType(0);
        SdkFacade.getInstance().setAuthMode(0,
                result -> onLoginPrecheck(listener, userName, password, user, result));
    }

    private static void onLoginPrecheck(SimpleLoadListener listener, String userName, String password, User user, int result) {
        if (result != 0) {
            listener.onResult(result);
            return;
        }
        SdkFacade.getInstance().login(userName, password,
                (LoadListener<QvUser>) qvResult -> onLoginResult(listener, user, userName, password, qvResult));
    }

    private static void onLoginResult(SimpleLoadListener listener, User user, String userName, String password, QvResult<QvUser> qvResult) {
        if (qvResult.getCode() != 0) {
            listener.onResult(qvResult.getCode());
            return;
        }
        AppSettings.setUser(user);
        AppSettings.setAuthMode(0);
        AppSettings.loginFlag = true;
        String userId = qvResult.getResult().getId();
        String nickName = qvResult.getResult().getNick();
        Logger.info("个人信息" + nickName);
        if (!TextUtils.isEmpty(userId)) {
            AppSettings.getUser().setId(userId);
        }
        if (!TextUtils.isEmpty(nickName)) {
            AppSettings.getUser().setNick(nickName);
        }
        // Compares against the user name stored from the previous login, so it must run before
        // updateAppInfo stores the new one. On a change, the in-memory list and cached device data
        // are cleared and the list is reloaded from the repository.
        if (!userName.equals(AppInfo.getInstance().getUsername())) {
            Logger.info("account change, clear device data");
            DeviceList.mList.clear();
            DeviceRepository.clearCacheData();
            DeviceList.mList.addAll(DeviceRepository.getAllDevices());
        }
        AppInfo.getInstance().updateAppInfo(qvResult.getResult().getId(), userName, password);
        listener.onResult(0);
    }

    public void enterNoLoginMode(SimpleLoadListener listener) {
        SdkFacade.getInstance().setAuthMode(1,
                result -> onNoLoginPrecheck(listener, result));
    }

    private static void onNoLoginPrecheck(SimpleLoadListener listener, int result) {
        if (result != 0) {
            listener.onResult(result);
        } else {
            // The cast picks the SimpleLoadListener overload for this lambda.
            SdkFacade.getInstance().loginNoLoginUser((SimpleLoadListener) loginResult -> onNoLoginResult(listener, loginResult));
        }
    }

    private static void onNoLoginResult(SimpleLoadListener listener, int result) {
        if (result != 0) {
            listener.onResult(result);
            return;
        }
        AppSettings.loginFlag = true;
        User user = new User();
        user.setAccount("");
        user.setAuthCode("");
        user.setPassword("");
        user.setType(0);
        AppSettings.setUser(user);
        AppSettings.setAuthMode(1);
        // If the SDK holds no user, login still reports success, but the stored account id is not
        // updated.
        QvUser qvUser = DeviceStore.getUser();
        if (qvUser != null) {
            user.setId(qvUser.getId());
            AppInfo info = AppInfo.getInstance();
            info.setAccountId(qvUser.getId());
            info.setPassword("");
            info.update();
        } else {
            Logger.error("no qv user !!");
        }
        // The device list is reloaded here on every success, while account login reloads it only
        // when the account changed.
        DeviceList.mList.clear();
        DeviceList.mList.addAll(DeviceRepository.getAllDevices());
        listener.onResult(0);
    }
}
