/*
 * Builds the device settings hub: a title chosen by device model, rows the presenter shows or
 * hides through onOptionChanged codes, a battery readout filled by showBattery, and click handlers
 * that open sub-pages, share the device or delete it. At startup, setListeners asks the presenter
 * for the options. Deleting goes through a confirmation dialog whose confirm button dismisses it
 * and calls the presenter's deleteDevice; onDeviceDeleted then opens the main tab page and
 * finishes this one. The device model number decides the title, the notification page and the
 * security page.
 */
package com.taltalia.qvfun.device.manage.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.OptionSettingContract;
import com.taltalia.qvfun.device.manage.model.DeviceActionModel;
import com.taltalia.qvfun.device.manage.presenter.DeviceSettingsPresenter;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvfun.publico.widget.MessageEditDialog;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

import es.golmar.g2callplus.R;

import java.util.Locale;

/**
 * 设备配置页面
 * <p>
 * 功能概述：
 * - 设备配置总入口，聚合设备管理、通知、安全、显示相关的二级配置项
 * - 支持分享设备、删除设备、进入各功能子页面（如详情、缩略图、推送、录制等）
 * <p>
 * 交互逻辑：
 * 1. 根据设备型号显示不同标题
 * 2. 删除设备需二次确认，删除完成后返回主页面
 * 3. 页面可见项由 Presenter 返回的开关驱动控制展示/隐藏
 */
public class DeviceConfigActivity extends BaseDeviceActivity implements OptionSettingContract.View2 {
    /**
     * Rows are filled in by the binding class, and onOptionChanged toggles most of them by code.
     */
    @BindView(R.id.ov_share)
    MyOptionView ovShare;
    @BindView(R.id.ov_information)
    MyOptionView ovInformation;
    /**
     * llBatter and vBatter are shown or hidden together by code 9, and ivBatter and tvBatter
     * receive the values from showBattery.
     */
    @BindView(R.id.ll_batter)
    LinearLayout llBatter;
    @BindView(R.id.bt_delete)
    Button btDelete;
    @BindView(R.id.tv_control)
    TextView tvControl;
    @BindView(R.id.ov_notification)
    MyOptionView ovNotification;
    /**
     * ovThumbnail only has a click handler, and no onOptionChanged code changes its visibility.
     */
    @BindView(R.id.ov_thumbnail_labels)
    MyOptionView ovThumbnail;
    @BindView(R.id.ov_detection)
    MyOptionView ovDetection;
    @BindView(R.id.ov_video_recording)
    MyOptionView ovVideoRecording;
    @BindView(R.id.tv_batter)
    TextView tvBatter;
    @BindView(R.id.v_batter)
    View vBatter;
    @BindView(R.id.iv_batter)
    ImageView ivBatter;
    @BindView(R.id.ov_security)
    MyOptionView ovSecurity;
    @BindView(R.id.ov_shortcuts)
    MyOptionView ovShortcuts;

    @Override
    public BasePresenter2 createPresenter() {
        return newPresenter();
    }

    /**
     * The presenter must implement OptionSettingContract.Presenter, because both setListeners and the
     * delete confirmation cast to it.
     */
    public DeviceSettingsPresenter newPresenter() {
        return new DeviceSettingsPresenter(new DeviceActionModel(), this);
    }

    /**
     * 初始化数据：根据设备型号设置标题。
     *
     * @param savedInstanceState The saved instance state
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // 根据设备型号显示标题
        if (device.getDeviceModel() == 2) {
            // Model 2 gets the camera title and model 1 the monitor title; any other model, 3
            // included, gets the generic device settings title.
            showTitleSnackbar(getString(R.string.key_camera_settings));
        } else if (device.getDeviceModel() == 1) {
            showTitleSnackbar(getString(R.string.key_monitor_settings));
        } else {
            showTitleSnackbar(getString(R.string.key_add_device_set));
        }
    }

    /**
     * 初始化视图
     */
    @Override
    public void initViews() {
    }

    @Override
    public void setListeners() {
        // 请求当前设备可显示的设置项
        ((OptionSettingContract.Presenter) getPresenter()).showOptions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * 设置功能项
     */
    @Override
    public void onOptionChanged(int code, boolean show) {
        // Code 1 always hides the control entry, whatever show says. Codes 0, 6 and anything above
        // 11 match no case and change nothing. For example, onOptionChanged(9, true) shows both
        // the battery divider and the battery row.
        int vis = show ? View.VISIBLE : View.GONE;
        switch (code) {
            case 1:
                tvControl.setVisibility(View.GONE);
                break;
            case 2:
                ovShare.setVisibility(vis);
                break;
            case 3:
                ovNotification.setVisibility(vis);
                break;
            case 4:
                ovDetection.setVisibility(vis);
                break;
            case 5:
                ovVideoRecording.setVisibility(vis);
                break;
            case 7:
                ovInformation.setVisibility(vis);
                break;
            case 8:
                btDelete.setVisibility(vis);
                break;
            case 9:
                vBatter.setVisibility(vis);
                llBatter.setVisibility(vis);
                break;
            case 10:
                ovSecurity.setVisibility(vis);
                break;
            case 11:
                ovShortcuts.setVisibility(vis);
                break;

            default:
                break;
        }
    }

    @Override
    public void onDeviceDeleted() {
        // The main tab page is started before this one finishes, so this settings page leaves the
        // back stack.
        Intent intent = new Intent(DeviceConfigActivity.this, MainTabActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void showBattery(int iconRes, int percentage) {
        // Locale.ENGLISH keeps ASCII digits whatever the phone's language; for example, 85 becomes
        // the text 85%, while the icon comes from the caller's drawable id.
        String per = String.format(Locale.ENGLISH, "%d%%", percentage);
        ivBatter.setImageResource(iconRes);
        tvBatter.setText(per);
    }

    /**
     * 当用户点击页面上的控件时触发，执行对应的页面跳转或弹窗显示。
     *
     * @param view 被点击的视图
     */
    @OnClick({R.id.tv_control,
            R.id.ov_share,
            R.id.ov_information,
            R.id.ov_thumbnail_labels,
            R.id.bt_delete,
            R.id.ov_video_recording,
            R.id.ov_notification,
            R.id.ov_detection,
            R.id.ov_security,
            R.id.ov_shortcuts})
    public void onViewClicked(View view) {
        // Only ids listed in @OnClick reach this method, so a new row needs its id added both
        // there and here.
        switch (view.getId()) {
            case R.id.tv_control:
                // 跳转门铃控制界面
                openDevicePage(DeviceControlActivity.class);
                break;
            case R.id.ov_share:
                // 分享当前设备
                DeviceSdkManager.getInstance().shareDevice(this, device.getCid());
                break;
            case R.id.ov_information:
                // 跳转设备详情界面
                openDevicePage(DeviceDetailActivity.class);
                break;
            case R.id.ov_thumbnail_labels:
                // 跳转缩略图/标签管理界面
                openDevicePage(DeviceThumbnailAndLabelsActivity.class);
                break;
            case R.id.bt_delete:
                // 显示删除确认对话框
                showDeleteConfirm();
                break;
            case R.id.ov_video_recording:
                // 跳转录像计划设置
                openDevicePage(DeviceVideoProgramActivity.class);
                break;
            case R.id.ov_notification:
                // 跳转推送设置：根据设备模型选择不同推送配置页
                if (getDevice().getDeviceModel() == 3) {
                    openDevicePage(DevicePushConfigActivity.class);
                } else {
                    openDevicePage(DeviceSinglePushConfigActivity.class);
                }
                break;
            case R.id.ov_detection:
                // 跳转检测项设置（移动侦测/哭声侦测/人形检测/PIR）
                openDevicePage(DeviceAlarmConfigActivity.class);
                break;
            case R.id.ov_security:
                // 跳转安全设置：
                if (device.getDeviceModel() == 2) {
                    // For model 2, the security row opens the verification code page with modify
                    // type 0, the same extra the advanced settings page sends. Other models open
                    // DeviceSecurityActivity.
                    openPageWithCallback(DeviceVerificationCodeModifyActivity.class, intent -> putModifyType(intent));
                } else {
                    openDevicePage(DeviceSecurityActivity.class);
                }
                break;
            case R.id.ov_shortcuts:
                // 跳转快捷键设置
                openDevicePage(DeviceShortcutSettingActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 辅助方法：为 DeviceVerificationCodeModifyActivity 设置修改类型标识
     */
    private static void putModifyType(Intent intent) {
        // DeviceAdvanceConfigActivity sends the same key with the same value 0.
        intent.putExtra("intent_modify_type", 0);
    }

    /**
     * 显示删除设备确认对话框；确认后发起删除操作。
     */
    private void showDeleteConfirm() {
        // Each delete click builds a new dialog, so nothing carries over between attempts.
        MessageEditDialog dialog = new MessageEditDialog(this);
        dialog.setMessage(getResources().getString(R.string.key_delete_device));
        // The lambda captures this dialog so that the confirm handler can dismiss the same
        // instance.
        dialog.setConfirmButton(getResources().getString(R.string.key_confirm), () -> onDeleteConfirmed(dialog));
        dialog.show();
    }

    /**
     * 当用户确认删除后执行：关闭对话框并交由 Presenter 删除设备。
     */
    private void onDeleteConfirmed(MessageEditDialog dialog) {
        // The dialog is dismissed before the presenter call, so it is not left open while deletion
        // runs or when onDeviceDeleted finishes the page.
        dialog.dismiss();
        ((OptionSettingContract.Presenter) getPresenter()).deleteDevice();
    }

    private void refreshOnResume() {
    }

    @Override
    public int getLayoutId() {
        // The layout must define every id bound in this class, because the binding class looks
        // each one up as required.
        return R.layout.activity_device_config;
    }
}
