/*
 * Device control screen with one row per device feature. It forwards taps to a
 * DeviceSettingsPresenter2 built over a DeviceSettingsModel. The presenter decides which rows
 * appear by calling onFunctionChanged with codes 0 to 6, and it pushes each feature's state back
 * through the other callbacks. The activity keeps only one piece of its own state: the current
 * infrared mode. That mode is used to preselect an option in PublicChooseActivity, and the chosen
 * index comes back through onActivityResult to the presenter.
 */
package com.taltalia.qvfun.device.manage.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.DeviceFunctionContract;
import com.taltalia.qvfun.device.manage.model.DeviceSettingsModel;
import com.taltalia.qvfun.device.manage.presenter.DeviceSettingsPresenter2;
import com.taltalia.qvfun.publico.activity.PublicChooseActivity;
import com.taltalia.qvfun.publico.widget.MessageEditDialog;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

import es.golmar.g2callplus.R;

public class DeviceControlActivity extends BaseDeviceActivity<DeviceFunctionContract.Presenter> implements DeviceFunctionContract.View2 {

    @BindView(R.id.ov_video)
    MyOptionView ovVideo;
    @BindView(R.id.ov_video_flip)
    MyOptionView ovVideoFlip;
    @BindView(R.id.ov_led_control)
    MyOptionView ovLedControl;
    @BindView(R.id.bt_reboot)
    Button btReboot;
    @BindView(R.id.ov_smart_switch)
    MyOptionView ovSmartSwitch;
    @BindView(R.id.ov_infrared_light)
    MyOptionView ovInfraredLight;
    @BindView(R.id.ov_sd_card)
    MyOptionView ovSdCard;

    /**
     * Mirrors the last mode from onFunctionSwitch: 0 night, 1 daylight, 2 automatic, going by its
     * labels. It is sent to the chooser as the preselected item.
     */
    private int infraredMode = 0;

    @Override
    public DeviceFunctionContract.Presenter createPresenter() {
        return newPresenter();
    }

    public DeviceFunctionContract.Presenter newPresenter() {
        return new DeviceSettingsPresenter2(new DeviceSettingsModel(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_device_control));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_control;
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // Feature visibility is loaded once during setup.
        getPresenter().loadFunctions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from the TF card or room screens, so the rows
        // show the device's current state.
        getPresenter().refreshAllViews();
    }

    @Override
    public void onFunctionChanged(int functionCode, boolean isVisible) {
        // GONE also removes the row's space. Codes outside 0 to 6 match no case and change
        // nothing.
        int visibility = isVisible ? View.VISIBLE : View.GONE;
        switch (functionCode) {
            case 0:
                ovVideo.setVisibility(visibility);
                break;
            case 1:
                ovVideoFlip.setVisibility(visibility);
                break;
            case 2:
                ovLedControl.setVisibility(visibility);
                break;
            case 3:
                ovSdCard.setVisibility(visibility);
                break;
            case 4:
                btReboot.setVisibility(visibility);
                break;
            case 5:
                ovInfraredLight.setVisibility(visibility);
                break;
            case 6:
                ovSmartSwitch.setVisibility(visibility);
                break;
        }
    }

    @Override
    public void onRecordModeChanged(boolean autoRecord) {
        ovVideo.setSwitchStatus(autoRecord);
    }

    @Override
    public void onNightModeChanged(boolean nightMode) {
        ovVideoFlip.setSwitchStatus(nightMode);
    }

    @Override
    public void onMotionModeChanged(boolean motionMode) {
        ovLedControl.setSwitchStatus(motionMode);
    }

    @Override
    public void onFunctionResult(boolean enable, boolean tan, String totalSpace) {
        // When tan is true the row shows an error icon; otherwise resource id 0 is passed. enable
        // decides whether the row accepts taps, and so whether the TF card page can open.
        ovSdCard.setIcon(tan ? R.drawable.preview_btn_sderror : 0);
        ovSdCard.setClickable(enable);
        ovSdCard.setNameEnd(totalSpace);
    }

    @Override
    public void onFunctionReady() {
        showToast(R.string.key_device_reboot);
    }

    @Override
    public void onFunctionSwitch(int mode, boolean enable) {
        // The mode is stored even when it is outside 0 to 2. In that case the label keeps its
        // previous text but the chooser still receives the new value.
        infraredMode = mode;

        ovInfraredLight.setShowArrow(enable);
        ovInfraredLight.setClickable(enable);
        switch (mode) {
            case 0:
                ovInfraredLight.setNameEnd(R.string.key_night);
                break;
            case 1:
                ovInfraredLight.setNameEnd(R.string.key_daylight);
                break;
            case 2:
                ovInfraredLight.setNameEnd(R.string.key_automatic);
                break;
        }
    }

    @OnClick({R.id.ov_video, R.id.ov_video_flip, R.id.ov_led_control, R.id.ov_sd_card, R.id.bt_reboot, R.id.ov_infrared_light, R.id.ov_smart_switch})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.ov_video) {
            getPresenter().toggleVideoSwitch();
        } else if (id == R.id.ov_video_flip) {
            getPresenter().toggleScreenFlip();
        } else if (id == R.id.ov_led_control) {
            getPresenter().toggleLedLight();
        } else if (id == R.id.ov_sd_card) {
            openDevicePage(DeviceTfCardConfigActivity.class);
        } else if (id == R.id.bt_reboot) {
            // The reboot runs only after the user confirms in the dialog. A success toast comes
            // later, through onFunctionReady.
            MessageEditDialog.DialogFactory.showConfirm(activity, R.string.key_device_restart, () -> rebootDevice());
        } else if (id == R.id.ov_infrared_light) {
            openInfraredChooser();
        } else if (id == R.id.ov_smart_switch) {
            openActivity(DeviceRoomActivity.class);
        }
    }

    private void rebootDevice() {
        getPresenter().rebootDevice();
    }

    private void openInfraredChooser(){
        openActivityForResult(PublicChooseActivity.class, 0, intent -> fillInfraredChooserExtras(intent));
    }

    private void fillInfraredChooserExtras(Intent intent){
        intent.putExtra("intent_title", getString(R.string.key_infrared_light));
        // The item order matches the mode numbers. Index 0 is night, 1 daylight and 2 automatic,
        // the same mapping onFunctionSwitch uses, so the returned index can go straight to the
        // presenter.
        String[] items = {
                getString(R.string.key_night) + " " + getString(R.string.key_mode),
                getString(R.string.key_daylight) + " " + getString(R.string.key_mode),
                getString(R.string.key_automatic) + " " + getString(R.string.key_mode)
        };
        intent.putExtra("intent_items", items);
        intent.putExtra("intent_current_choose", infraredMode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 matches openInfraredChooser. A cancelled chooser or null data leaves the
        // mode unchanged. If the extra is missing, the default 0 sends night mode.
        if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
            int ret = data.getIntExtra("intent_ret_choose", 0);
            getPresenter().setInfraredLightMode(ret);
        }
    }


}
