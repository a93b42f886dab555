/*
 * Shows a device's security settings: one row opens the password-change screen and two switch rows
 * are driven by a SwitchStateConfirmPresenter. initData asks the presenter to refresh. The
 * presenter answers through showChannelSwitch and showChannelState, using channel 0 for the
 * password row (visibility only), 1 for the unlock row and 2 for the alarm row. Row taps either go
 * back to the presenter or open the next screen.
 */
package com.taltalia.qvfun.device.manage.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.SwitchStateContract;
import com.taltalia.qvfun.device.manage.model.DeviceBaseModel;
import com.taltalia.qvfun.device.manage.presenter.SwitchStateConfirmPresenter;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

import es.golmar.g2callplus.R;

public class DeviceSecurityActivity extends BaseDeviceActivity implements SwitchStateContract.View2 {

    @BindView(R.id.ov_change_password)
    MyOptionView ovModifyPassword;
    @BindView(R.id.ov_confirm_unlock)
    MyOptionView ovConfirmUnlock;
    @BindView(R.id.ov_confirm_alarm)
    MyOptionView ovConfirmAlarm;

    /**
     * The casts of getPresenter() elsewhere in this class assume it returns the object built by
     * createPresenter.
     */
    @Override
    public BasePresenter2 createBasePresenter() {
        return createPresenter();
    }

    public SwitchStateContract.Presenter createPresenter() {
        // The presenter gets this activity as its view, so its callbacks land in showChannelSwitch
        // and showChannelState below.
        return new SwitchStateConfirmPresenter(new DeviceBaseModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_security;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The refresh is requested after the title is shown, and its results arrive later through
        // the View2 callbacks, which hide or switch the rows.
        showTitleSnackbar(getString(R.string.key_device_setting_security));
        ((SwitchStateContract.Presenter) getPresenter()).onRefresh();
    }

    @OnClick({R.id.ov_confirm_unlock, R.id.ov_confirm_alarm, R.id.ov_change_password})
    public void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.ov_change_password:
                // putModifyTypeExtra is handed the Intent to fill, which tags it with modify type
                // 0 before the verification-code screen opens.
                openPageWithCallback(DeviceVerificationCodeModifyActivity.class, DeviceSecurityActivity::putModifyTypeExtra);
                break;
            case R.id.ov_confirm_unlock:
                ((SwitchStateContract.Presenter) getPresenter()).onSave();
                break;
            case R.id.ov_confirm_alarm:
                ((SwitchStateContract.Presenter) getPresenter()).onCancel();
                break;
            default:
                break;
        }
    }

    /**
     * Static and non-capturing, so it works as a plain method reference, and the extra's key and
     * value are kept in one place.
     */
    private static void putModifyTypeExtra(Intent intent) {
        intent.putExtra("intent_modify_type", 0);
    }

    /**
     * Channel 0 has no switch, so state updates for it, and for any channel above 2, are ignored.
     */
    @Override
    public void showChannelState(int channel, boolean status) {
        switch (channel) {
            case 1:
                ovConfirmUnlock.setSwitchStatus(status);
                break;
            case 2:
                ovConfirmAlarm.setSwitchStatus(status);
                break;
            default:
                break;
        }
    }

    @Override
    public void showChannelSwitch(int channel, boolean isSupport) {
        // Unsupported channels use GONE rather than INVISIBLE, so the row leaves no empty gap in
        // the list.
        int visibility = isSupport ? View.VISIBLE : View.GONE;
        switch (channel) {
            case 0:
                ovModifyPassword.setVisibility(visibility);
                break;
            case 1:
                ovConfirmUnlock.setVisibility(visibility);
                break;
            case 2:
                ovConfirmAlarm.setVisibility(visibility);
                break;
            default:
                break;
        }
    }
}
