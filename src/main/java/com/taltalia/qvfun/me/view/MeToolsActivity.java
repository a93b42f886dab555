/*
 * Tools screen with two entries. LAN preview opens DeviceSearchActivity, and network configuration
 * goes through a camera permission request whose callback opens ScannerActivity. Each target gets
 * an integer extra written by a small static method passed to openActivity.
 */
package com.taltalia.qvfun.me.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.OnClick;

import com.taltalia.e.util.PermissionHelper;
import com.taltalia.qvfun.device.add.view.DeviceSearchActivity;
import com.taltalia.qvfun.main.view.ScannerActivity;
import com.taltalia.qvfun.me.contract.ProfileContract;
import com.taltalia.qvfun.me.model.ToolsModel;
import com.taltalia.qvfun.me.presenter.ContentPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;

import es.golmar.g2callplus.R;

public class MeToolsActivity extends TitlebarBaseActivity implements ProfileContract.ToolsViewApi {

    @Override
    public void initData(Bundle bundle) {
        setTitleWithBack(getString(R.string.key_tool));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_me_tools;
    }

    @Override
    public ProfileContract.ToolsPresenterApi createPresenter() {
        return new ContentPresenter(new ToolsModel(), this);
    }

    @OnClick({R.id.ov_lan_preview, R.id.ov_config_wifi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ov_lan_preview:
                // The method reference receives the Intent before launch and adds
                // intent_search_mode with the value 1.
                openActivity(DeviceSearchActivity.class, MeToolsActivity::putSearchModeExtra);
                break;
            case R.id.ov_config_wifi:
                // The scanner is not opened here: startScanner is handed to PermissionHelper as
                // the callback, so it runs from there.
                PermissionHelper.requestCameraPermissionWithSuccess((Context) activity, this::startScanner);
                break;
        }
    }

    private static void putSearchModeExtra(Intent intent) {
        intent.putExtra("intent_search_mode", 1);
    }

    private void startScanner() {
        openActivity(ScannerActivity.class, MeToolsActivity::putDeviceAddTypeExtra);
    }

    /**
     * Sets intent_device_add_type to 2 on the Intent that opens ScannerActivity.
     */
    private static void putDeviceAddTypeExtra(Intent intent) {
        intent.putExtra("intent_device_add_type", 2);
    }
}
