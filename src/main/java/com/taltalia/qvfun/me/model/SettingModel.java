/*
 * Handles logout, nickname changes and clearing of local data through SdkFacade, AppSettings and
 * the shared device list. The SDK calls report back through callbacks, and results reach the
 * caller's SimpleLoadListener.
 */
package com.taltalia.qvfun.me.model;

import com.velvelix.mvpart.presenter.BaseModel;
import com.taltalia.app.SdkFacade;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.me.contract.AccountContract;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.AppInfo;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;

public class SettingModel extends BaseModel implements AccountContract.SettingModelApi {
    @Override
    public void logout(SimpleLoadListener listener) {
        // A logout result of 0 continues the logout. Any other code goes straight to the
        // listener.
        SdkFacade.getInstance().logout(result -> onLogoutChecked(listener, result));
    }

    /**
     * On success, the local user and auth mode are reset, and the listener gets the result of
     * setAuthMode, not the result of logout.
     */
    private static void onLogoutChecked(SimpleLoadListener listener, int result) {
        if (result == 0) {
            //设置当前用户为null
            AppSettings.setUser(null);
            AppSettings.setAuthMode(0);
            SdkFacade.getInstance().setAuthMode(0, listener);
        } else {
            listener.onResult(result);
        }
    }

    @Override
    public void clearLocalData() {
        AppInfo.getInstance().clearPassword();
        // Only LAN-added devices are removed from DeviceSdkManager. The whole list, other devices
        // included, is emptied after the loop rather than inside it, which keeps the for-each
        // iteration valid.
        for (Device device : DeviceList.mList) {
            if (device.isLanAddType()) {
                DeviceSdkManager.getInstance().removeDevice(device);
            }
        }
        DeviceList.mList.clear();
    }

    @Override
    public void modifyNickname(String nick, SimpleLoadListener listener) {
        SdkFacade.getInstance().setNickname(nick, result -> onNicknameSet(nick, listener, result));
    }

    /**
     * The local nick changes only when the result is 0, which needs AppSettings.getUser() to be
     * non-null. The listener receives every result.
     */
    private static void onNicknameSet(String nick, SimpleLoadListener listener, int result) {
        if (result == 0) {
            AppSettings.getUser().setNick(nick);
        }
        listener.onResult(result);
    }
}
