/*
 * Shows a device's unlock options and hands their taps to the presenter made in buildPresenter.
 * After the base setup, setListeners asks the presenter to loadItems, and the presenter answers
 * through setItemVisible for each option and setQuickUnlockSwitch for the switch state. Password
 * changes open the verification code screen with a modify type, and a confirmed result with
 * request code 1 runs the quick unlock toggle again.
 */
package com.taltalia.qvfun.device.manage.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.DeviceUnlockContract;
import com.taltalia.qvfun.device.manage.model.NoPasswordUnlockModel;
import com.taltalia.qvfun.device.manage.presenter.UnlockPresenter;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

import es.golmar.g2callplus.R;

/**
 * Unlock settings. The presenter decides through setItemVisible which options appear.
 */
public class DeviceUnlockConfigActivity extends BaseDeviceActivity implements DeviceUnlockContract.View2 {
    @BindView(R.id.ov_quick_unlock)
    MyOptionView ovQuickUnlock;
    @BindView(R.id.ov_modify_password)
    MyOptionView ovModifyPassword;
    @BindView(R.id.ov_qr_unlock)
    MyOptionView ovUnlockQrCode;

    @Override
    public BasePresenter2 createPresenter() {
        return buildPresenter();
    }

    public DeviceUnlockContract.Presenter buildPresenter() {
        return new UnlockPresenter(new NoPasswordUnlockModel(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_unlock_settings));
    }

    @Override
    public void setListeners() {
        super.setListeners();
        ((DeviceUnlockContract.Presenter) getPresenter()).loadItems();
    }

    @Override
    public void setItemVisible(int itemId, boolean visible) {
        // Hidden options use GONE rather than INVISIBLE, so they take up no space in the layout;
        // an item id other than 0, 1 or 2 changes nothing.
        int visibility = visible ? View.VISIBLE : View.GONE;
        // 0: quick unlock, 1: modify password, 2: unlock QR code
        switch (itemId) {
            case 0:
                ovQuickUnlock.setVisibility(visibility);
                break;
            case 1:
                ovModifyPassword.setVisibility(visibility);
                break;
            case 2:
                ovUnlockQrCode.setVisibility(visibility);
                break;
        }
    }

    @OnClick({R.id.ov_modify_password, R.id.ov_quick_unlock, R.id.ov_qr_unlock})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Quick unlock and password changes go through the presenter, while the QR code page
            // is opened straight from here.
            case R.id.ov_quick_unlock:
                ((DeviceUnlockContract.Presenter) getPresenter()).toggleQuickUnlock();
                break;
            case R.id.ov_modify_password:
                ((DeviceUnlockContract.Presenter) getPresenter()).modifyUnlockPassword();
                break;
            case R.id.ov_qr_unlock:
                openActivity(DeviceUnlockQrCodeActivity.class);
                break;
        }
    }

    @Override
    public void setQuickUnlockSwitch(boolean allow) {
        // Only the switch state changes here; whether the option is shown at all is left to
        // setItemVisible.
        ovQuickUnlock.setSwitchStatus(allow);
    }

    @Override
    public void openUnlockPasswordModify() {
        // putModifyType is handed over as a method reference and puts intent_modify_type 1 into
        // the intent it receives.
        openPageAsync(DeviceVerificationCodeModifyActivity.class, DeviceUnlockConfigActivity::putModifyType);
    }
    private static void putModifyType(Intent intent){
        intent.putExtra("intent_modify_type", 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK runs toggleQuickUnlock again; anything else is ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            ((DeviceUnlockContract.Presenter) getPresenter()).toggleQuickUnlock();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_unlock_config;
    }
}
