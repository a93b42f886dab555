/*
 * Shows the device's access-point password and asks the user to join the device's Wi-Fi, then
 * checks the phone's current network before moving on. The inherited deviceAddInfo supplies the
 * password and uid. Tapping the password copies it to the clipboard, and the next button compares
 * the current Wi-Fi name with the uid through DeviceSdkManager. A match stores the Wi-Fi name as
 * apName and opens DeviceAddApWifiSetActivity; otherwise a snackbar offers to open the system
 * Wi-Fi settings.
 */
package com.taltalia.qvfun.device.add.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.snackbar.Snackbar;
import com.taltalia.e.util.Logger;
import com.taltalia.e.util.NetUtil2;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddActivity;
import com.taltalia.qvfun.device.add.contract.DeviceAddContract;
import com.taltalia.qvfun.device.add.model.DeviceAddModel;
import com.taltalia.qvfun.device.add.presenter.LanAddPresenter;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvfun.publico.util.SnackbarUtils;

import es.golmar.g2callplus.R;

public class DeviceAddApWifiConActivity extends BaseDeviceAddActivity implements DeviceAddContract.View2 {
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.tv_password)
    TextView tvPassword;
    @BindView(R.id.tv_tips)
    TextView tvTips;

    @OnClick({R.id.tv_password, R.id.bt_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_next:
                checkWifiAndNext();
                break;
            case R.id.tv_password:
                ClipboardManager cmb = (ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
                // getSystemService may return null, in which case nothing is copied and no
                // confirmation is shown.
                if(cmb != null){
                    ClipData mClipData = ClipData.newPlainText("label", deviceAddInfo.getApPassword());
                    cmb.setPrimaryClip(mClipData);
                    showTitleSnackbar(R.string.key_share_copy_success);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public DeviceAddContract.Presenter createPresenter() {
        return new LanAddPresenter(new DeviceAddModel(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitlebar();
    }

    @Override
    public void initViews() {
        setHomeRightButton();
    }

    @Override
    public void setListeners() {
        super.setListeners();
        tvPassword.setText(deviceAddInfo.getApPassword());
        String uid = deviceAddInfo.getUid();
        // Only the last four characters of the uid go into the tip, so a uid such as ABCD12345678
        // yields 5678; the uid must be non-null and at least four characters long or substring
        // throws.
        String text = String.format(getString(R.string.key_add_device_connect_wifi),uid.substring(uid.length()-4));
        tvTips.setText(text);
    }

    private void checkWifiAndNext(){
        String wifiName = NetUtil2.getWifiName(this);
        Logger.debug("Wifi Name: " + wifiName + "device Ap Name: " + deviceAddInfo.getApName());
        String uid = deviceAddInfo.getUid();
        boolean connectSpecifiedWifi = DeviceSdkManager.getInstance().isWifiMatch(uid,wifiName);
        if (connectSpecifiedWifi) {
            // The actual Wi-Fi name replaces the stored AP name, so later steps use the network
            // the phone is connected to.
            deviceAddInfo.setApName(wifiName);
            openActivity(DeviceAddApWifiSetActivity.class);
        } else {
            Snackbar snackbar = SnackbarUtils.makeSnackbar(
                    mTitlebar,
                    getString(R.string.key_add_device_connect_specified_wifi),
                    Snackbar.LENGTH_LONG);
            // The action runs onHomeClicked, which opens the system Wi-Fi settings.
            snackbar.setAction(R.string.key_open, this::onHomeClicked);
            snackbar.setActionTextColor(getResources().getColor(R.color.titleText));
            snackbar.show();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_ap_wifi_con;
    }

    private void onHomeClicked(View v) {
        // startActivity throws ActivityNotFoundException when no app handles the settings intent;
        // here the error is only logged.
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS);
            startActivity(intent);
        } catch (Exception e) {
            Logger.error(e);
        }
    }
}
