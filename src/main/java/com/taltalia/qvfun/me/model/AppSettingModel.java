/*
 * Reads and writes the notification-sound and vibration switches by passing each call to the
 * AppConfig singleton, and keeps no state of its own.
 */
package com.taltalia.qvfun.me.model;

import com.velvelix.mvpart.presenter.BaseModel;
import com.taltalia.qvfun.me.contract.SelectionContract;
import com.taltalia.qvfun.publico.util.AppConfig;

public class AppSettingModel extends BaseModel implements SelectionContract.SelectionModelApi {
    @Override
    public void setNotificationSound(boolean isChecked) {
        AppConfig.getInstance().setNotificationSound(isChecked);
    }

    @Override
    public void setVibration(boolean isChecked) {
        AppConfig.getInstance().setVibration(isChecked);
    }

    @Override
    public boolean isNotificationSound() {
        // The getters read the current AppConfig value on every call, so they see changes made
        // elsewhere.
        return AppConfig.getInstance().isNotificationSound();
    }

    @Override
    public boolean isVibration() {
        return AppConfig.getInstance().isVibration();
    }
}
