/*
 * Drives a three-switch settings screen. Index 0 is a global share flag kept in AppSettings;
 * indexes 1 and 2 are notification sound and vibration, kept by the model. loadSettings reads all
 * three and caches 1 and 2, which the toggle methods flip, store and send back to the view.
 */
package com.taltalia.qvfun.me.presenter;

import com.velvelix.mvpart.presenter.BasePresenter;
import com.taltalia.qvfun.me.contract.SelectionContract;
import com.taltalia.qvfun.publico.config.AppSettings;

public class ToggleSettingPresenter extends BasePresenter<SelectionContract.SelectionModelApi, SelectionContract.SelectionViewApi> implements SelectionContract.SelectionPresenterApi {

    private boolean switchOne, switchTwo;

    public ToggleSettingPresenter(SelectionContract.SelectionModelApi view, SelectionContract.SelectionViewApi viewApi) {
        super(view, viewApi);
    }

    @Override
    public void loadSettings() {
        getView().setSwitchChecked(0, AppSettings.getShareEnabled());
        switchOne = getModel().isNotificationSound();
        switchTwo = getModel().isVibration();
        getView().setSwitchChecked(1, switchOne);
        getView().setSwitchChecked(2, switchTwo);
    }

    @Override
    public void toggleGlobal() {
        boolean toggle = !AppSettings.getShareEnabled();
        AppSettings.setShareEnabled(toggle);
        getView().setSwitchChecked(0, toggle);
    }

    @Override
    public void toggleSound() {
        // The cached value is flipped without rereading the model, so loadSettings must run first
        // or the first toggle starts from false.
        switchOne = !switchOne;
        getModel().setNotificationSound(switchOne);
        getView().setSwitchChecked(1, switchOne);
    }

    @Override
    public void toggleVibration() {
        switchTwo = !switchTwo;
        getModel().setVibration(switchTwo);
        getView().setSwitchChecked(2, switchTwo);
    }
}
