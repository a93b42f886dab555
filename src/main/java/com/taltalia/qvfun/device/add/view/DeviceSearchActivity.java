/*
 * Shows the devices found by a LAN search and reacts to the presenter's callbacks for refresh
 * state, results, password requests and connecting. initData reads the search mode from the intent
 * and builds the adapter on a list it shares with the activity, and initViews attaches listeners
 * to that adapter. setListeners passes the mode to the presenter and starts the first search. In
 * mode 0 a tapped device opens DeviceInfoInputActivity. In any other mode the presenter checks and
 * adds the device, may ask for a password, and goToDeviceConnect then opens the preview screen.
 */
package com.taltalia.qvfun.device.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.taltalia.qvfun.device.add.adapter.DeviceSearchAdapter;
import com.taltalia.qvfun.device.add.contract.LanSearchContract;
import com.taltalia.qvfun.device.add.presenter.DeviceSearchPresenter2;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.config.PreviewConfig;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceConfigInfo;
import com.taltalia.qvfun.publico.entity.DeviceLanSearchInfo;
import com.taltalia.qvfun.publico.widget.MessageEditDialog;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceSearchActivity extends TitlebarBaseActivity implements LanSearchContract.View2 {
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.cl_no_device)
    ConstraintLayout clNoDevice;
    @BindView(R.id.ll_search_main)
    LinearLayout llSearchMain;
    @BindView(R.id.bt_retry)
    Button btRetry;
    /**
     * The adapter holds this same list instance, so showDeviceList refills it in place instead of
     * replacing it.
     */
    private List<DeviceLanSearchInfo> deviceList = new ArrayList<>();
    private DeviceSearchAdapter deviceAdapter;
    /**
     * 0 sends a tapped device to the info input screen; any other value hands it to the presenter.
     * It is 0 when the intent carries no mode.
     */
    private int searchMode;
    /**
     * Kept so a second password request is ignored while the dialog is showing, and so confirm can
     * read its text.
     */
    private MessageEditDialog passwordDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_search;
    }

    @Override
    public DeviceSearchPresenter2 createPresenter() {
        return new DeviceSearchPresenter2(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_add_device));
        setHomeRightButton();
        searchMode = getIntent().getIntExtra("intent_search_mode", 0);
        // The adapter also receives the mode, so rows can be shown differently for each search
        // type.
        deviceAdapter = new DeviceSearchAdapter(activity, deviceList, searchMode);
        rvList.setAdapter(deviceAdapter);
        rvList.setLayoutManager(new LinearLayoutManager(activity));
    }

    private void reloadDevices() {
        ((DeviceSearchPresenter2) getPresenter()).searchDevices();
    }

    @Override
    public void initViews() {
        // Pull-to-refresh simply reruns the search; the presenter reports progress back through
        // showRefreshing.
        srl.setOnRefreshListener(this::reloadDevices);
        deviceAdapter.setItemClickListener(this::onDeviceClick);
        btRetry.setOnClickListener(this::onHomeClicked);
    }

    /**
     * In mode 0 a device already added is ignored. Both branches open the same screen with the
     * uid; the config info is attached only when the search found it.
     */
    private void onDeviceClick(DeviceLanSearchInfo deviceLanSearchInfo) {
        Device device = deviceLanSearchInfo.getDevice();
        if (searchMode == 0) {
            if (deviceLanSearchInfo.isAdded()) {
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("intent_device_uid", device.getCid());
            DeviceConfigInfo info = deviceLanSearchInfo.getDeviceConfigInfo();
            if (info != null) {
                intent.setClass(activity, DeviceInfoInputActivity.class);
                intent.putExtra("device_config_info", info);
            } else {
                intent.setClass(activity, DeviceInfoInputActivity.class);
            }
            startActivity(intent);
        } else {
            ((DeviceSearchPresenter2) getPresenter()).checkAndAddDevice(device);
        }
    }

    /**
     * Retry handler: it hides the no-device panel and picks what to show while searching again.
     * With an empty list the search panel is shown, the list is hidden and the button becomes
     * invisible. With earlier results the list stays visible and the button stays visible.
     */
    private void onHomeClicked(View view) {
        clNoDevice.setVisibility(View.GONE);
        btRetry.setVisibility(deviceList.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        llSearchMain.setVisibility(deviceList.isEmpty() ? View.VISIBLE : View.GONE);
        srl.setVisibility(deviceList.isEmpty() ? View.GONE : View.VISIBLE);
        ((DeviceSearchPresenter2) getPresenter()).searchDevices();
    }

    @Override
    public void setListeners() {
        // The search type is set before the first search so the presenter searches in the mode
        // read in initData.
        super.setListeners();
        ((DeviceSearchPresenter2) getPresenter()).setSearchType(searchMode);
        ((DeviceSearchPresenter2) getPresenter()).searchDevices();
    }

    @Override
    public void showDeviceList(List<DeviceLanSearchInfo> deviceList) {
        // The parameter shadows the field. An empty result hides the list and shows the no-device
        // panel; the retry button is always shown and the search panel always hidden.
        srl.setVisibility(deviceList.isEmpty() ? View.GONE : View.VISIBLE);
        clNoDevice.setVisibility(deviceList.isEmpty() ? View.VISIBLE : View.GONE);
        btRetry.setVisibility(View.VISIBLE);
        llSearchMain.setVisibility(View.GONE);
        this.deviceList.clear();
        this.deviceList.addAll(deviceList);
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void showPasswordDialog(Device device) {
        if (passwordDialog != null && passwordDialog.isShowing()) {
            return;
        }
        passwordDialog = new MessageEditDialog(activity);
        passwordDialog.setTitleText(getString(R.string.key_enter_password));
        // Input is capped at 16 characters; the lower limit of four is enforced in
        // onPasswordConfirm.
        passwordDialog.setMaxLength(16);
        passwordDialog.setPasswordMode(true);
        passwordDialog.setHint(getString(R.string.key_password_length_hint));
        passwordDialog.setConfirmButton(getString(R.string.key_confirm), () -> onPasswordConfirm(device));
        passwordDialog.show();
    }

    private void onPasswordConfirm(Device device) {
        String password = passwordDialog.getText();
        // Passwords shorter than four characters are ignored
        if (password == null || password.length() < 4) {
            // Returning before dismiss leaves the dialog open so the user can type again.
            return;
        }
        // The password is stored on the device as its auth code before the presenter verifies it.
        device.setAuthCode(password);
        passwordDialog.dismiss();
        ((DeviceSearchPresenter2) getPresenter()).verifyDevice(device);
    }

    @Override
    public void showRefreshing(boolean isVisible) {
        srl.setRefreshing(isVisible);
    }

    @Override
    public void goToDeviceConnect(Device device) {
        // The device goes to the next screen through the shared AppSettings.currentDevice; only
        // connect mode 1 travels as an intent extra.
        device.setAddType(Device.DEVICE_ADD_TYPE_LAN);
        AppSettings.currentDevice = device;
        Intent intent = new Intent(activity, PreviewConfig.previewActivity);
        intent.putExtra("intent_device_connect_mode", 1);
        startActivity(intent);
    }
}
