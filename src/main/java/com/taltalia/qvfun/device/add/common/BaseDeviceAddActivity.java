/*
 * Base screen for every step of adding a device. It reads the device info and add type from the
 * launching intent and fills in a default title and home button when none is set. It copies both
 * values, plus the device uid, into each intent built by createIntent, so the next screen's
 * getDeviceAddInfo and getDeviceAddType return the same pair.
 */
package com.taltalia.qvfun.device.add.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.add.view.DeviceAddResetActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.widget.MessageEditDialog;

import es.golmar.g2callplus.R;

public abstract class BaseDeviceAddActivity<P extends DeviceAddPresenterContract> extends TitlebarBaseActivity<P> implements DeviceAddViewContract {
    protected DeviceAddInfo deviceAddInfo;
    protected int deviceAddType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Both extras are read before super.onCreate, so they are already set if the presenter is
        // built during it; BaseDeviceAddPresenter reads them through the view only once, in its
        // constructor. A missing type defaults to 0 and missing info gives null.
        deviceAddInfo = getIntent().getParcelableExtra("device_add_info");
        deviceAddType = getIntent().getIntExtra("intent_device_add_type", 0);
        super.onCreate(savedInstanceState);

        // A title or right button already set by the subclass or layout is kept; the defaults fill
        // only empty slots.
        if (TextUtils.isEmpty(mTitlebar.getCenterTextView().getText()))
            setTitleWithBack(getString(R.string.key_add_device));

        if (mTitlebar.getRightImageButton().getDrawable() == null)
            setRightButton(R.drawable.publico_selector_btn_home, this::onHomeClicked);
    }

    /**
     * Finishes this step so Back from the main tab does not return into the add flow.
     */
    private void onHomeClicked(View view) {
        startActivity(new Intent(this, MainTabActivity.class));
        finish();
    }

    @Override
    public DeviceAddInfo getDeviceAddInfo() {
        return deviceAddInfo;
    }

    @Override
    public int getDeviceAddType() {
        return deviceAddType;
    }

    /**
     * Confirm dismisses the dialog and goes to the main tab; cancel only dismisses it, leaving the
     * flow where it was.
     */
    protected void showCancelDialog() {
        MessageEditDialog messageEditDialog = new MessageEditDialog(activity);
        messageEditDialog.setMessage(getString(R.string.key_device_add_cancel));
        messageEditDialog.setConfirmButton(getString(R.string.key_confirm), () -> onCancelConfirmed(messageEditDialog));
        messageEditDialog.setCancelButton(getString(R.string.key_cancel), messageEditDialog::dismiss);
        messageEditDialog.show();
    }

    private void onCancelConfirmed(MessageEditDialog messageEditDialog) {
        messageEditDialog.dismiss();
        gotoMainTab();
    }

    /**
     * Add type 2 is the reset flow; DeviceAddConfigPresenter checks the same value to skip binding
     * and finish with a success toast.
     */
    protected boolean isResetMode() {
        return deviceAddType == 2;
    }

    @Override
    protected Intent createIntent(Class clazz) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("device_add_info", deviceAddInfo);
        intent.putExtra("intent_device_add_type", deviceAddType);
        // Info and type are always copied, even when info is null; the uid extra is added only
        // when info exists.
        if (deviceAddInfo != null)
            intent.putExtra("intent_device_uid", deviceAddInfo.getUid());
        return intent;
    }

    protected void goToReset() {
        openActivity(DeviceAddResetActivity.class);
        finish();
    }
}
