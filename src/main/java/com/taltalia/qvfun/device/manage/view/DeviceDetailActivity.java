/*
 * Builds a device information screen in code, with no layout resource: a title bar above a
 * scrolling column of option rows. Seven of those rows are kept in slots so the presenter can fill
 * or hide them by index. The presenter's View2 callbacks write text, arrows and switch states into
 * those slots. Each time the page resumes, it refreshes the device name and asks the presenter to
 * reload the base config. Row clicks open other device pages, ask for confirmation before format,
 * reboot and reset, or start the time zone picker, whose result is sent through DeviceController
 * and cached on the device.
 */
package com.taltalia.qvfun.device.manage.view;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.taltalia.app.DeviceController;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.DeviceInfoContract;
import com.taltalia.qvfun.device.manage.model.SdCardModel;
import com.taltalia.qvfun.device.manage.presenter.DeviceInfoPresenter;
import com.taltalia.qvfun.publico.activity.TimezoneSelectActivity;
import com.taltalia.qvfun.publico.widget.MessageEditDialog;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import es.golmar.g2callplus.R;

/**
 * Device details, opened from the settings hub: name, type, IP, firmware, time zone, picture flip,
 * storage, and the pages for renaming, static IP, upgrade, time zone and advanced settings. Rows
 * 0 to 6 are the presenter's slots.
 */
public class DeviceDetailActivity extends BaseDeviceActivity<DeviceInfoContract.Presenter> implements DeviceInfoContract.View2 {
    /**
     * Request code that onActivityResult uses to recognise the time zone picker's result.
     */
    private static final int REQUEST_TIME_ZONE = 1;
    /**
     * Holds the rows the presenter addresses by index, 0 to 6, so setRowVisible and the show
     * methods expect an index in that range; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    private final MyOptionView[] slots = new MyOptionView[7];
    private MyOptionView ovName;
    /**
     * The editable flag from the last showIp call, read when the IP row is clicked; it stays false
     * until showIp reports otherwise.
     */
    private boolean ipEditable;

    @Override
    public int getLayoutId() {
        // Returns 0 because initViews builds the whole view tree itself and sets it with
        // setContentView.
        return 0;
    }

    @Override
    public DeviceInfoContract.Presenter createPresenter() {
        return new DeviceInfoPresenter(new SdCardModel(), this);
    }

    @Override
    public void initViews() {
        LinearLayout root = new LinearLayout(this);
        LinearLayout rows = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        rows.setOrientation(LinearLayout.VERTICAL);
        // The title bar is created here because no layout supplies one, and it must exist before
        // setTitleWithBack runs at the end of this method.
        mTitlebar = new CommonTitleBar(this, null);
        root.addView(mTitlebar);
        ovName = addRow(rows, R.string.key_device_name, () -> openDevicePage(DeviceNameModifyActivity.class));
        // Slot 0 gets no label and no click; showDeviceType later writes the device type as its
        // name.
        slots[0] = addRow(rows, 0, null);
        slots[1] = addRow(rows, R.string.key_device_manager_ip_address, () -> {
            // A click does nothing unless the last showIp call marked the IP as editable.
            if (ipEditable) openDevicePage(DeviceSetStaticIpActivity.class);
        });
        slots[2] = addRow(rows, R.string.key_upgrade, () -> openDevicePage(DeviceUpgradeActivity.class));
        // Passes the device's current zone under the "time_zone" key, and the picked zone comes
        // back under the same key in onActivityResult.
        slots[3] = addRow(rows, R.string.key_add_device_time_zone, () -> openActivityForResult(TimezoneSelectActivity.class, REQUEST_TIME_ZONE,
                intent -> intent.putExtra("time_zone", device.getTimeZone())));
        // Slot 4 has no label and acts as the screen-flip switch; its state is set by
        // showScreenFlip.
        slots[4] = addRow(rows, 0, () -> getPresenter().toggleScreenFlip());
        slots[5] = addRow(rows, R.string.key_sd_card, null);
        slots[6] = addRow(rows, R.string.key_device_manager_format_sd_card, () -> confirm(R.string.key_device_manager_format_sd_card, () -> getPresenter().formatSdCard()));
        // These last three rows are not stored in slots, so the presenter cannot hide them or
        // change their text.
        addRow(rows, R.string.key_advanced_settings, () -> openDevicePage(DeviceAdvanceConfigActivity.class));
        addRow(rows, R.string.key_device_restart, () -> confirm(R.string.key_device_reboot, () -> getPresenter().rebootDevice()));
        addRow(rows, R.string.key_reset_camera, () -> confirm(R.string.key_reset_camera, () -> getPresenter().resetDevice()));
        ScrollView scroll = new ScrollView(this);
        scroll.addView(rows);
        root.addView(scroll);
        setContentView(root);
        setTitleWithBack(getString(R.string.key_information));
    }

    /**
     * A nameRes of 0 leaves the row unnamed. The arrow appears only when onClick is non-null, so
     * rows with no click handler show no arrow and get no listener.
     */
    private MyOptionView addRow(LinearLayout rows, int nameRes, Runnable onClick) {
        MyOptionView row = new MyOptionView(this, null);
        if (nameRes != 0) row.setName(getString(nameRes));
        row.setShowArrow(onClick != null);
        if (onClick != null) row.setOnClickListener(v -> onClick.run());
        rows.addView(row);
        return row;
    }

    private void confirm(int messageRes, MessageEditDialog.ConfirmListener listener) {
        MessageEditDialog.DialogFactory.showConfirm(this, messageRes, listener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a name changed on the rename page appears when the user comes
        // back here.
        ovName.setNameEnd(device.getDeviceName());
        getPresenter().initBaseConfig();
    }

    /**
     * The zone picked in the list ("time_zone", e.g. "gmt+09:00") is set on the device.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, a cancelled picker, and a result without data.
        if (requestCode != REQUEST_TIME_ZONE || resultCode != RESULT_OK || data == null) return;
        String zone = data.getStringExtra("time_zone");
        showLoading();
        // The loading indicator is cleared and the result code is shown for every outcome, but the
        // local device copy takes the new zone only when the code is 0.
        DeviceController.getInstance().setTimeZone(device.getCid(), zone, code -> {
            hideLoading();
            showMessage(code);
            if (code == 0) device.setTimeZone(zone);
        });
    }

    @Override
    public void showSdCardState(boolean isMounted, boolean isError, String state) {
        slots[5].setNameEnd(state);
    }

    @Override
    public void setRowVisible(int slot, boolean visible) {
        // Hidden rows use GONE, so the rows below them close the gap.
        slots[slot].setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    @Override
    public void showVersion(int upgradeStatus, boolean hasNewVersion, String version) {
        slots[2].setNameEnd(version);
        // The arrow signals that a new version exists, but the row's click listener opens the
        // upgrade page either way.
        slots[2].setShowArrow(hasNewVersion);
    }

    @Override
    public void showIp(boolean ipEditable, String ip) {
        // Cached so that later clicks on the IP row know whether to open the static IP page.
        this.ipEditable = ipEditable;
        slots[1].setNameEnd(ip);
        slots[1].setShowArrow(ipEditable);
    }

    @Override
    public void showDeviceId(String id) {
        // The device ID appears as the sub-name of the name row, under the device name.
        ovName.setSubName(id);
    }

    @Override
    public void showDeviceType(String deviceType) {
        slots[0].setName(deviceType);
    }

    @Override
    public void showFormatFailedResetHint() {
        showToast(R.string.key_device_manager_format_sd_card_fail_reset);
    }

    @Override
    public void onDeviceRebooted() {
        showToast(R.string.key_device_reboot);
    }

    @Override
    public void showScreenFlip(boolean flipped) {
        slots[4].setSwitchStatus(flipped);
    }
}
