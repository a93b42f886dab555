/*
 * Shows three switch rows whose state is managed by ToggleSettingPresenter over AppSettingModel.
 * setListeners asks the presenter to load settings, and each row click calls a matching toggle
 * method. The presenter reports state back through setSwitchChecked, which maps index 0, 1 and 2
 * to ovNotDisturb, ovSound and ovVibration.
 */
package com.taltalia.qvfun.me.view;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.me.contract.SelectionContract;
import com.taltalia.qvfun.me.model.AppSettingModel;
import com.taltalia.qvfun.me.presenter.ToggleSettingPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

import es.golmar.g2callplus.R;

/**
 * Switches are never flipped locally. Each click asks the presenter to toggle, and the presenter
 * reports the new state back through setSwitchChecked.
 */
public class AppNotificationSettingActivity extends TitlebarBaseActivity implements SelectionContract.SelectionViewApi {

    @BindView(R.id.ov_not_disturb)
    MyOptionView ovNotDisturb;
    @BindView(R.id.ov_sound)
    MyOptionView ovSound;
    @BindView(R.id.ov_vibration)
    MyOptionView ovVibration;

    @Override
    public BasePresenter2 createPresenter() {
        return buildPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_notification));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_app_notification_setting;
    }

    /**
     * Also used by createPresenter, so the activity and its presenter are built together with a
     * new model each time.
     */
    public SelectionContract.SelectionPresenterApi buildPresenter() {
        return new ToggleSettingPresenter(new AppSettingModel(),this);
    }

    @Override
    public void setListeners() {
        // Settings are requested after the base listeners are in place. The presenter answers
        // through setSwitchChecked.
        super.setListeners();
        ((SelectionContract.SelectionPresenterApi)getPresenter()).loadSettings();
    }

    @OnClick({R.id.ov_not_disturb, R.id.ov_sound, R.id.ov_vibration})
    public void onViewClicked(View view) {
        // Each row maps to one presenter call: not-disturb to toggleGlobal, sound to toggleSound,
        // vibration to toggleVibration.
        switch (view.getId()) {
            case R.id.ov_not_disturb:
                ((SelectionContract.SelectionPresenterApi)getPresenter()).toggleGlobal();
                break;
            case R.id.ov_sound:
                ((SelectionContract.SelectionPresenterApi)getPresenter()).toggleSound();
                break;
            case R.id.ov_vibration:
                ((SelectionContract.SelectionPresenterApi)getPresenter()).toggleVibration();
                break;
        }
    }

    @Override
    public void setSwitchChecked(int which, boolean enabled) {
        // Index 0 is not-disturb, 1 is sound and 2 is vibration; any other index is ignored
        // without error.
        switch (which){
            case 0:
                ovNotDisturb.setSwitchStatus(enabled);
                break;
            case 1:
                ovSound.setSwitchStatus(enabled);
                break;
            case 2:
                ovVibration.setSwitchStatus(enabled);
                break;
        }
    }
}
