/*
 * Collects the router SSID and password for adding a device and hands them to a
 * WifiConfigPresenter. Current Wi-Fi details are requested from the presenter each time the screen
 * resumes or regains window focus. They come back through showWifi, which fills the fields without
 * overwriting a password already typed for the same network. Pressing next passes both inputs to
 * the presenter, whose answers arrive as the view callbacks: a toast for an unavailable network or
 * a short password, or a move to the next setup screen. Returning from a picker with a
 * device_add_info result updates the target name and queries Wi-Fi again.
 */
package com.taltalia.qvfun.device.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.e.util.AppStateUtils;
import com.taltalia.e.util.ClickThrottle;
import com.taltalia.e.util.Logger;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddActivity;
import com.taltalia.qvfun.device.add.contract.WifiContract;
import com.taltalia.qvfun.device.add.model.PreferenceModel;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.device.add.presenter.WifiConfigPresenter;
import com.taltalia.qvfun.device.manage.view.DeviceWifiListActivity;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvfun.publico.view.MyPasswordEditView;
import com.taltalia.qvfun.publico.widget.MyTitleBackground;

import es.golmar.g2callplus.R;

public class DeviceAddRouterInfoActivity extends BaseDeviceAddActivity implements WifiContract.View2 {

    @BindView(R.id.cb_save_password)
    CheckBox cbSavePassword;
    @BindView(R.id.tb_main)
    MyTitleBackground tbMain;
    @BindView(R.id.iv_icon)
    LottieAnimationView ivIcon;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.et_ssid)
    MyCheckEditView etSsid;
    @BindView(R.id.et_password)
    MyPasswordEditView etPassword;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.cl_background)
    ConstraintLayout clBackground;

    /**
     * Shared by onResume and onWindowFocusChanged, which often fire together, so requestWifiInfo
     * can skip a request whenever the throttle reports it as throttled.
     */
    private ClickThrottle throttle = new ClickThrottle(500L);

    @Override
    public BasePresenter2 createPresenter() {
        return buildPresenter();
    }

    @Override
    public void initData(Bundle bundle) {
        // Raises the title bar above its siblings so the layout content does not cover it.
        mTitlebar.bringToFront();
    }

    @Override
    public void initViews() {
        super.initViews();
        setupLoadingView(tbMain);
        // The checkbox starts checked when the presenter reports a Wi-Fi connection, and each
        // later toggle is passed to setPasswordVisible.
        cbSavePassword.setChecked(((WifiContract.Presenter) getPresenter()).isWifiConnected());
        cbSavePassword.setOnCheckedChangeListener((buttonView, isChecked) -> {
            ((WifiContract.Presenter) getPresenter()).setPasswordVisible(isChecked);
        });
        // The SSID field's end icon opens Wi-Fi settings so the user can switch networks.
        etSsid.setEndClickListener((v) -> openWifiSettings());
    }

    @Override
    public void setListeners() {
        super.setListeners();
        hideKeyboard();
        // Without config info the hint keeps the text the layout gives it.
        if (getDeviceAddInfo().getDeviceConfigInfo() != null) {
            updateHintText(getDeviceAddInfo().getDeviceConfigInfo().getCategory());
        }
    }

    /**
     * Categories -1, 2 and 13 get the frequency tip and every other category the IoT tip; for
     * example, category 12 shows key_iot_wifi_setting_tip.
     */
    private void updateHintText(int category) {
        if (category == -1 ||
                category == 2 ||
                category == 13) {
            tvHint.setText(R.string.key_add_device_wifi_freq_tip);
        } else {
            tvHint.setText(R.string.key_iot_wifi_setting_tip);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_router_info;
    }

    public WifiContract.Presenter buildPresenter() {
        return new WifiConfigPresenter(new PreferenceModel(), this);
    }

    @OnClick({R.id.bt_next, R.id.cl_background})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Both inputs are passed exactly as typed, and this screen runs no checks of its own
            // on them.
            case R.id.bt_next:
                ((WifiContract.Presenter) getPresenter()).onWifiChanged(etSsid.getInputText(), etPassword.getInputText());
                break;
            case R.id.cl_background:
                // Tapping outside the inputs dismisses the keyboard.
                hideKeyboard();
                break;
            default:
                break;
        }
    }

    @Override
    public void showWifi(String ssid, String password) {
        Logger.info("showCurrentWifiInfo");
        // True only for a non-empty SSID that differs from the field; for example, field "HomeNet"
        // with ssid "Office" gives true, while ssid "" or "HomeNet" gives false.
        boolean isSsidChanged = !TextUtils.isEmpty(ssid) && !etSsid.getInputText().equals(ssid);
        if (!TextUtils.isEmpty(ssid)) {
            etSsid.setEditText(ssid);
        }
        // With no known password, the field is cleared only on a network change, and focus goes to
        // it so the user can type one.
        if (TextUtils.isEmpty(password)) {
            if (isSsidChanged) {
                etPassword.setEditText("");
            }
            etPassword.requestFocus();
        } else {
            // A known password replaces the field only on a network change, so a password already
            // typed for the same SSID stays as it is.
            if (isSsidChanged) {
                etPassword.setEnabled(false);
                etPassword.setEditText(password);
                etPassword.setEnabled(true);
            }
            // Since a password is available, focus leaves the inputs and the keyboard closes.
            clBackground.requestFocus();
            hideKeyboard();
        }
    }

    @Override
    public void showError() {
        showToast(R.string.key_network_unavailable);
    }

    @Override
    public void showWifiList() {
        openActivity(DeviceAddVoiceWifiSetActivity.class);
    }

    @Override
    public void showPasswordInput() {
        showToast(R.string.key_password_too_short_hint);
    }

    @Override
    public void setWifiEnabled(boolean enabled) {
        // true opens DeviceAddApWifiConActivity and false opens DeviceAddApWifiSetActivity.
        openActivity(enabled ? DeviceAddApWifiConActivity.class : DeviceAddApWifiSetActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        requestWifiInfo();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            requestWifiInfo();
        }
    }

    private void requestWifiInfo() {
        if (throttle.isThrottled()) {
            return;
        }
        ((WifiContract.Presenter) getPresenter()).connectWifi();
    }

    private void openWifiSettings() {
        // Any exception from starting the system settings screen is logged, and the page stays
        // where it is.
        if (AppStateUtils.useSystemWifiSettings()) {
            try {
                Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                startActivity(intent);
            } catch (Exception e) {
                Logger.logException(e);
            }
        } else {
            // The in-app Wi-Fi list is opened with the extra switch_phone_wifi set to 1.
            openActivity(DeviceWifiListActivity.class, DeviceAddRouterInfoActivity::addSwitchPhoneExtra);
        }
    }

    private static void addSwitchPhoneExtra(Intent intent) {
        intent.putExtra("switch_phone_wifi", 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so every result is handled here; when no data intent comes
        // back, this screen closes.
        if (data != null) {
            DeviceAddInfo resultInfo = data.getParcelableExtra("device_add_info");
            // Only the target name is copied from the returned info before Wi-Fi is queried again.
            if (resultInfo != null) {
                deviceAddInfo.setTargetName(resultInfo.getTargetName());
                ((WifiContract.Presenter) getPresenter()).connectWifi();
            }
        } else {
            finish();
        }
    }
}
