package com.taltalia.qvfun.me.presenter;

import com.velvelix.mvpart.presenter.BasePresenter;
import com.taltalia.qvfun.me.contract.SelectionContract;
import com.taltalia.qvfun.publico.config.AppSettings;

public class ToggleSettingPresenter extends BasePresenter<SelectionContract.SettingView, SelectionContract.ToggleViewApi> implements SelectionContract.TogglePresenterApi {

    /**
     * Cached copies of the model's switches. The toggles flip these, so loadSettings must run
     * first, or the first toggle starts from false.
     */
    private boolean switchOne, switchTwo;

    public ToggleSettingPresenter(SelectionContract.SettingView view, SelectionContract.ToggleViewApi viewApi) {
        super(view, viewApi);
    }

    @Override
    public void loadSettings() {
        // Switch 0 is the global share flag, kept in AppSettings rather than in the model, so it
        // is re-read on every toggle.
        getView().setSwitchChecked(0, AppSettings.getShareEnabled());
        switchOne = getModel2().isSwitchOneOn();
        switchTwo = getModel2().isSwitchTwoOn();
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
    public void toggleOne() {
        switchOne = !switchOne;
        getModel2().setSwitchOneOn(switchOne);
        getView().setSwitchChecked(1, switchOne);
    }

    @Override
    public void toggleTwo() {
        switchTwo = !switchTwo;
        getModel2().setSwitchTwoOn(switchTwo);
        getView().setSwitchChecked(2, switchTwo);
    }
}
