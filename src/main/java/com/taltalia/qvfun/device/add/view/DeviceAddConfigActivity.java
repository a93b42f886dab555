/*
 * Lets the user name a device that has just been added, then leave the add flow. The icon, hint
 * and prompt come from the DeviceAddInfo in the launching intent. The save button is enabled only
 * while the name field has text, and the name goes to a DeviceNamePresenter. The screen ends by
 * going to the main tab, either after saving or on back, or by opening the verification-code
 * modify screen when openAuthCodeModify is called.
 */
package com.taltalia.qvfun.device.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.device.add.contract.ApContract;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.add.model.LanDeviceCheckModel;
import com.taltalia.qvfun.device.add.presenter.DeviceNamePresenter;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.view.DeviceVerificationCodeModifyActivity;
import com.taltalia.qvfun.publico.view.MyClearEditView;

import es.golmar.g2callplus.R;

public class DeviceAddConfigActivity extends BaseDeviceActivity implements ApContract.View2 {
    @BindView(R.id.et_name)
    MyClearEditView etName;
    @BindView(R.id.bt_save)
    Button btSave;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_name_hint)
    TextView nameHint;

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_add_device));
        // Save starts disabled; updateSaveButton enables it once the field reports non-empty
        // input, and any character, spaces included, counts.
        btSave.setEnabled(false);
    }

    private void updateSaveButton(String name) {
        btSave.setEnabled(name.length() > 0);
    }

    @Override
    public void initViews() {
        etName.setOnInputChangeListener(this::updateSaveButton);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        Intent intent = getIntent();
        // The extra may be missing, in which case the camera wording and iot icon are used.
        DeviceAddInfo deviceAddInfo = intent.getParcelableExtra(DeviceAddInfo.NAME);
        if(deviceAddInfo != null && deviceAddInfo.getDeviceConfigInfo() != null){
            int category = deviceAddInfo.getDeviceConfigInfo().getCategory();
            // Categories -1, 2 and 13 get the monitor wording and vdp icon; any other, such as 6,
            // gets the camera wording and iot icon.
            if (category != -1 && category != 2 && category != 13) {
                etName.setHint(R.string.key_camera_name);
                ivIcon.setImageResource(R.drawable.device_add_success_iot);
                nameHint.setText(R.string.key_name_your_device_iot);
            } else {
                etName.setHint(R.string.key_monitor_name);
                ivIcon.setImageResource(R.drawable.device_add_success_vdp);
                nameHint.setText(R.string.key_name_your_device_vdp);
            }
        }else{
            etName.setHint(R.string.key_camera_name);
            ivIcon.setImageResource(R.drawable.device_add_success_iot);
            nameHint.setText(R.string.key_name_your_device_iot);
        }
    }

    @OnClick({R.id.bt_save, R.id.cl_background})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.bt_save:
                ((ApContract.Presenter) getPresenter()).saveDeviceName(etName.getInputText());
                break;
            case R.id.cl_background:
                // A tap on the background closes the keyboard.
                hideKeyboard();
                break;
            default:
                break;
        }
    }

    @Override
    public void onNameSaved() {
        // After the name is saved, the user goes to the main tab.
        gotoMainTab();
    }

    @Override
    public void openAuthCodeModify() {
        openActivity(DeviceVerificationCodeModifyActivity.class, DeviceAddConfigActivity::putModifyType);
        // This screen is finished, so back from the modify screen does not return to it.
        finish();
    }

    private static void putModifyType(Intent intent) {
        intent.putExtra("intent_modify_type", 3);
    }

    @Override
    public void onBackPressed() {
        // Back skips the earlier add steps and goes straight to the main tab.
        gotoMainTab();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_config;
    }

    @Override
    public ApContract.Presenter createPresenter() {
        return new DeviceNamePresenter(new LanDeviceCheckModel(), this);
    }
}
