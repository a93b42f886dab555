/*
 * Drives the account screen: each call either reads or writes state through the model or tells the
 * view what to show. checkDisplayPermission combines the model's confirmed flag with a system
 * property read by spawning a getprop process. loadUserInfo either shows user info at once or,
 * when AppConfig.isAap() is true, shows loading and lets the model's server load report back
 * through handleLoadResult.
 */
package com.taltalia.qvfun.main.presenter;

import com.taltalia.e.util.Logger;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.qvfun.main.contract.AccountContract;
import com.taltalia.qvfun.publico.base.BasePresenter;
import com.taltalia.qvfun.publico.entity.User;
import com.taltalia.qvfun.publico.util.AppConfig;
import com.wuhenzhizao.titlebar.statusbar.OSUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Presenter behind the account screen. The display-permission-confirmed model flag is what
 * decides whether the MIUI display-permission dialog is shown.
 */
public class DisplayPermissionPresenter extends BasePresenter<AccountContract.AccountModel, AccountContract.AccountView> implements AccountContract.AccountPresenter {
    public DisplayPermissionPresenter(AccountContract.AccountModel model, AccountContract.AccountView view) {
        super(model, view);
    }


    @Override
    public User getCurrentUser() {
        return getModel().getCurrentUser();
    }

    @Override
    public void checkDisplayPermission() {
        boolean confirmed = getModel().isDisplayPermissionConfirmed();
        Logger.log("miui system  DisplayPermission is checked =" + confirmed);
        // The order of these checks matters: getMiuiVersion starts a process, so it only runs once
        // the flag is unconfirmed and OSUtils.isMiui() is true.
        if (!confirmed && OSUtils.isMiui() && getMiuiVersion() >= 9) {
            getView().showDisplayPermissionDialog();
        }
    }

    @Override
    public void setDisplayPermissionConfirmed(boolean saved) {
        getModel().setDisplayPermissionConfirmed(saved);
    }

    @Override
    public void loadUserInfo() {
        if (!AppConfig.getInstance().isAap()) {
            getView().showUserInfo();
        } else {
            getView().showLoading();
            getModel().loadServerInfo(wrapSimpleListener((SimpleLoadListener) this::handleLoadResult));
        }
    }

    private void handleLoadResult(int errCode) {
        // An error code of 0 means success; any other code is handed to the view unchanged to pick
        // a message.
        if (errCode == 0) {
            getView().onLoadSuccess();
        } else {
            getView().showMessage(errCode);
        }
    }

    /**
     * 获取MIUI 版本号
     */
    private int getMiuiVersion() {

        String propName = "ro.miui.ui.version.name";
        String line;
        BufferedReader input = null;
        Process p = null;
        try {
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            String MIUI = line;
            // Drops the first character of the property value, so a value such as V10 becomes 10
            // and parses to 10 below.
            line = line.substring(1);
            Logger.log("MIUI=" + MIUI + " MIUINum" + line);
            input.close();
        } catch (IOException ex) {
            // Failing to start or read the process gives 0, which is below 9 and so suppresses the
            // dialog.
            return 0;
        } finally {
            if (p != null) {
                p.destroy();
            }
            try {
                if (input != null) {
                    input.close();
                }
            } catch (IOException e) {

            }
        }
        return Integer.valueOf(line);
    }

}
