/*
 * Lists Wi-Fi scan results for device setup and acts on a tapped network according to the
 * switch_phone_wifi extra. setListeners binds the adapter to the shared wifiList and starts a
 * scan. The presenter then calls back: onScanStart and onScanEnd toggle the refresh spinner, and
 * onWifiListLoaded or onWifiError switches between the list and a warning. In mode 1 a tap goes to
 * the presenter; onWifiSelected prompts for a password that is passed back to it, and
 * onConnectResult reports the outcome. In mode 2 the chosen SSID is returned to the caller and the
 * screen closes.
 */
package com.taltalia.qvfun.device.manage.view;

import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.e.util.AppInitializer;
import com.taltalia.e.util.Logger;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddActivity;
import com.taltalia.qvfun.device.manage.adapter.WifiListAdapter;
import com.taltalia.qvfun.device.manage.contract.WifiScanContract;
import com.taltalia.qvfun.device.manage.model.WifiScanModel;
import com.taltalia.qvfun.device.manage.presenter.WifiListPresenter;
import com.taltalia.qvfun.publico.widget.MessageEditDialog;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceWifiListActivity extends BaseDeviceAddActivity implements WifiScanContract.View {
    @BindView(R.id.lv_devices)
    ListView lvDevices;
    @BindView(R.id.srl_main)
    SwipeRefreshLayout srlMain;
    @BindView(R.id.tv_warning)
    TextView tvWarning;
    @BindView(R.id.iv_warning)
    ImageView ivWarning;
    private String deviceUid;
    private int wifiSetType;
    private WifiListAdapter wifiAdapter;
    /**
     * Shared with the adapter: reloads clear and refill it so the adapter's reference stays valid,
     * and taps index into it by position.
     */
    private List<ScanResult> wifiList = new ArrayList<>();
    /**
     * Read from the switch_phone_wifi extra with a default of 0; any value other than 1 or 2 makes
     * list taps do nothing.
     */
    private int switchPhoneWifi;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_wifi_list;
    }

    @Override
    public BasePresenter2 createPresenter() {
        return createWifiPresenter();
    }

    public WifiScanContract.Presenter createWifiPresenter() {
        return new WifiListPresenter(new WifiScanModel(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_wifi_setup));
        switchPhoneWifi = getIntent().getIntExtra("switch_phone_wifi", 0);
    }

    @Override
    public void initViews() {
        super.initViews();
        srlMain.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Pull-to-refresh starts a new scan through the presenter, which drives the spinner
        // through onScanStart and onScanEnd.
        srlMain.setOnRefreshListener(() -> refreshWifiList());

        lvDevices.setOnItemClickListener(this::onWifiItemClick);
    }

    private void refreshWifiList() {
        ((WifiScanContract.Presenter) getPresenter()).showWifiScanning();
    }

    private void onWifiItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (this.switchPhoneWifi) {
            case 1:
                ((WifiScanContract.Presenter) getPresenter()).showWifiConnectDialog(wifiList.get(position));
                break;
            case 2:
                // The formatted SSID is stored as the target name on deviceAddInfo, which goes
                // back to the caller under device_add_info with RESULT_CANCELED.
                deviceAddInfo.setTargetName(AppInitializer.formatSsid(wifiList.get(position).SSID));
                Intent i = new Intent();
                i.putExtra("device_add_info", deviceAddInfo);
                setResult(RESULT_CANCELED, i);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // Type 1 is used when the caller omits intent_wifi_set_type; both values are only logged
        // here.
        wifiSetType = getIntent().getIntExtra("intent_wifi_set_type", 1);
        deviceUid = getIntent().getStringExtra("intent_device_uid");
        Logger.log("setType: " + wifiSetType
                + " uid: " + deviceUid);
        // The adapter must exist before the first scan so that onWifiListLoaded can refresh it.
        wifiAdapter = new WifiListAdapter(this, wifiList);
        lvDevices.setAdapter(wifiAdapter);
        ((WifiScanContract.Presenter) getPresenter()).showWifiScanning();
    }

    @Override
    public void onWifiListLoaded(List<ScanResult> data) {
        lvDevices.setVisibility(View.VISIBLE);
        tvWarning.setVisibility(View.GONE);
        ivWarning.setVisibility(View.GONE);
        this.wifiList.clear();
        this.wifiList.addAll(data);
        wifiAdapter.refresh();
    }

    @Override
    public void onScanStart() {
        srlMain.setRefreshing(true);
    }

    @Override
    public void onScanEnd() {
        srlMain.setRefreshing(false);
    }

    @Override
    public void onWifiError(String msg) {
        lvDevices.setVisibility(View.GONE);
        tvWarning.setVisibility(View.VISIBLE);
        ivWarning.setVisibility(View.VISIBLE);
        tvWarning.setText(msg);
    }

    @Override
    public void onWifiSelected(ScanResult result) {
        MessageEditDialog messageEditDialog = new MessageEditDialog(this);
        messageEditDialog.setTitleText(getString(R.string.key_input_router_password_hint));
        messageEditDialog.setHint("");
        messageEditDialog.setConfirmButton(getString(R.string.key_yes),
                () -> connectWithPassword(messageEditDialog, result));
        messageEditDialog.setPasswordMode(true);
        messageEditDialog.setCancelButton(getString(R.string.key_no),
                messageEditDialog::dismiss);
        messageEditDialog.setCancelable(false);
        messageEditDialog.show();
    }

    /**
     * Passes the chosen network and the typed password to the presenter to attempt the connection.
     */
    private void connectWithPassword(MessageEditDialog dialog, ScanResult result) {
        dialog.dismiss();
        String password = dialog.getText();
        ((WifiScanContract.Presenter) getPresenter()).showWifiPassword(result, password);
    }

    @Override
    public void onConnectResult(boolean success, String msg) {
        MessageEditDialog messageEditDialog = new MessageEditDialog(this);
        if (success) {
            messageEditDialog.setMessage(getString(R.string.key_router_password_hint));
            messageEditDialog.setConfirmButton(getString(R.string.key_yes),
                    messageEditDialog::dismiss);
        } else {
            // On failure the presenter's message goes on a new line; yes opens the system Wi-Fi
            // settings, while no only closes the dialog.
            messageEditDialog.setMessage(getString(R.string.key_router_connect_fail_hint) + "\n" + msg);
            messageEditDialog.setConfirmButton(getString(R.string.key_yes),
                    () -> onCancelConfirmed(messageEditDialog));
            messageEditDialog.setCancelButton(getString(R.string.key_no),
                    messageEditDialog::dismiss);
        }
        messageEditDialog.setCancelable(false);
        messageEditDialog.show();
    }

    private void onCancelConfirmed(MessageEditDialog dialog) {
        dialog.dismiss();
        // Starting the settings screen throws if no activity handles the intent; the error is
        // logged and this screen stays open.
        try {
            startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
        } catch (Exception e) {
            Logger.logException(e);
        }
    }

    @Override
    public void showConnectWifiSuccess() {
        Logger.log("showConnectWifiSuccess");
        finish();
    }

    /**
     * Each return to the foreground, including the return from system settings, asks the presenter
     * to hide its Wi-Fi dialog.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ((WifiScanContract.Presenter) getPresenter()).hideWifiDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 10 combined with RESULT_OK triggers a rescan; any other result is
        // ignored.
        if (requestCode == 10
                && resultCode == RESULT_OK) {
            ((WifiScanContract.Presenter) getPresenter()).showWifiScanning();
        }
    }


}
