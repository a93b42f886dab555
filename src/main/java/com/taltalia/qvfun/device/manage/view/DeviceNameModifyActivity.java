/*
 * Edits the current device's name. The text field starts out holding the device's name, and the
 * title bar's right button asks a DeviceNamePresenter to rename the device with the typed text. A
 * completed save arrives through onSaveClick, which shows a toast and closes the screen.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.e.util.TextHelper;
import com.taltalia.qvfun.device.manage.contract.DeviceContract;
import com.taltalia.qvfun.device.manage.model.DevicePasswordModel2;
import com.taltalia.qvfun.device.manage.presenter.DeviceNamePresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseDeviceActivity;

import es.golmar.g2callplus.R;

/**
 * @describe：设备名称修改Activity
 */

public class DeviceNameModifyActivity extends TitlebarBaseDeviceActivity implements DeviceContract.View2 {
    @BindView(R.id.et_device_name)
    EditText etDeviceName;
    @BindView(R.id.iv_clear)
    ImageView ivClear;


    @Override
    public BasePresenter2 createPresenter() {
        return providePresenter();
    }

    @Override
    public void initViews() {
        TextHelper.installInputFilter(etDeviceName);
    }

    @OnClick(R.id.iv_clear)
    public void onViewClicked() {
        etDeviceName.setText("");
    }

    @Override
    public void onSaveClick() {
        // View2 callback for a completed save: confirms it and closes the screen.
        showToast(R.string.key_modify_success);
        finish();
    }

    @Override
    public void setListeners() {
        // Prefills the field with the current name so the user edits it rather than retyping it.
        etDeviceName.setText(device.getDeviceName());
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleAndLeftClick(getString(R.string.key_device_manager_modify_name), R.drawable.publico_selector_btn_back, this::onBackClick);
        // The right button submits the rename, while back only hides the keyboard and leaves
        // without saving.
        setRightButton(R.drawable.device_manager_selector_modify_name, this::onHomeClicked);
    }

    private void onBackClick(View view) {
        hideKeyboard();
        finish();
    }

    private void onHomeClicked(View view) {
        // The typed text is sent as it is; the screen stays open until onSaveClick.
        hideKeyboard();
        ((DeviceNamePresenter) getPresenter()).renameDevice(device, etDeviceName.getText().toString());
    }

    public DeviceNamePresenter providePresenter(){
        return new DeviceNamePresenter(new DevicePasswordModel2(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_name_modify;
    }
}
