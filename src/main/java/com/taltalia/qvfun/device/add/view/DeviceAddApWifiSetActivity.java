/*
 * Runs the step where the device, reached over its access point, is configured and then awaited
 * online, with progress reported by a DeviceAddPresenter. The presenter starts once views are
 * bound in setListeners and stops in onDestroy. In between it calls back into showStep,
 * showCountdown, showRetry, setButtonEnabled, showPermissionFailureDialog and navigateTo.
 * statusBuilder holds the status text, and showingConfigAnim records which animation is current so
 * repeated steps do not restart it. Back and the title bar's right button both go through the
 * cancel dialog, and a failure shows a reconfigure button.
 */
package com.taltalia.qvfun.device.add.view;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.taltalia.e.util.Logger;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddActivity;
import com.taltalia.qvfun.device.add.contract.ConfigContract;
import com.taltalia.qvfun.device.add.model.DeviceConnectModel;
import com.taltalia.qvfun.device.add.presenter.DeviceAddPresenter;
import com.taltalia.qvfun.publico.widget.MessageEditDialog;

import es.golmar.g2callplus.R;

public class DeviceAddApWifiSetActivity extends BaseDeviceAddActivity implements ConfigContract.View2 {
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.iv_icon)
    LottieAnimationView ivIcon;
    @BindView(R.id.ll_add_fail_hint)
    LinearLayout llAddFailHint;
    @BindView(R.id.tv_countdown)
    TextView tvCountdown;
    @BindView(R.id.tv_net_error)
    TextView tvNetError;

    /**
     * Rebuilt on each progress step and written whole into tvStatus.
     */
    private StringBuilder statusBuilder = new StringBuilder();
    /**
     * True while the config animation is the chosen one and false once the query animation
     * replaces it. Starting true still lets the first config step play, because ivIcon is not yet
     * animating.
     */
    private boolean showingConfigAnim = true;

    @Override
    public ConfigContract.Presenter createPresenter() {
        return new DeviceAddPresenter(new DeviceConnectModel(), this, this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        initTitlebar(false);
        setHomeRightButton();
        // Replaces the right title-bar button's click handler so that it asks before cancelling.
        mTitlebar.getRightImageButton().setOnClickListener(this::onHomeClicked);
    }

    private void onHomeClicked(View v) {
        showCancelDialog();
    }

    @Override
    public void setListeners() {
        // The presenter is started only after the base class has set its listeners; onDestroy
        // stops it.
        super.setListeners();
        ((ConfigContract.Presenter) getPresenter()).start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_ap_wifi_set;
    }

    @OnClick({R.id.bt_next})
    public void onNextClick() {
        // The button stays hidden until showReconfigure makes it visible after the next failure.
        goToReset();
        btNext.setVisibility(View.INVISIBLE);
    }

    @Override
    public void navigateTo(Class clazz) {
        openActivity(clazz);
        // Finishing keeps this screen off the back stack once the flow moves on.
        finish();
    }

    @Override
    public void showStep(boolean result, int currentStep) {
        // failure steps (-1, -2) keep the status text shown so far
        if (currentStep != -1 && currentStep != -2) {
            // Every other step clears the builder, so steps 1 to 4 each show a single line. Steps
            // 2 to 4 start that line with a newline, and an unknown step such as 0 leaves tvStatus
            // empty.
            statusBuilder.delete(0, statusBuilder.length());
        }

        switch (currentStep) {
            case -2:
                tvCountdown.setVisibility(View.GONE);
                // On -2 the countdown is hidden and nothing is appended; showAddFailed then hides
                // the status text and animation and shows the fail hint.
                showReconfigure();
                showAddFailed();
                break;
            case -1:
                statusBuilder.append("\n").append(getString(R.string.key_device_add_wait_device_online));
                showReconfigure();
                showAddFailed();
                break;
            case 1:
                //connect
                statusBuilder.append(getString(R.string.key_device_config_status_connect));
                showConfigAnimation();
                break;
            case 2:
                //config
                statusBuilder.append("\n").append(getString(R.string.key_device_config_status_send_data));
                showConfigAnimation();
                break;
            case 3:
                // Steps 3 and 4 are handled alike: they show the waiting text and the query
                // animation.
                statusBuilder.append("\n").append(getString(R.string.key_device_add_wait_device_online));
                showQueryAnimation();
                break;
            case 4:
                statusBuilder.append("\n").append(getString(R.string.key_device_add_wait_device_online));
                showQueryAnimation();
                break;
            default:
                break;
        }
        tvStatus.setText(statusBuilder.toString());
    }

    @Override
    public void showCountdown(int time) {
        // The seconds are passed to the format resource as a string.
        tvCountdown.setText(String.format(getString(R.string.key_date_second),String.valueOf(time)));
    }

    @Override
    public void showRetry() {
        // runOnUiThread posts the navigation to the main thread, or runs it at once when already
        // on it.
        runOnUiThread(this::navigateToConWifi);
    }

    private void navigateToConWifi() {
        openActivity(DeviceAddApWifiConActivity.class);
        finish();
    }

    @Override
    public void showPermissionFailureDialog() {
        // Confirming the permission-failure dialog opens the
        // write-settings page.
        MessageEditDialog messageEditDialog = new MessageEditDialog(activity);
        messageEditDialog.setTitle(R.string.key_request_permission_failure);
        messageEditDialog.setMessageRes(R.string.key_permission_message_permission_failed);
        messageEditDialog.setConfirmButtonRes(R.string.key_setting, () -> onCancelConfirmed(messageEditDialog));
        messageEditDialog.setCancelButtonRes(R.string.key_cancel, messageEditDialog::dismiss);
        messageEditDialog.show();
    }

    private void onCancelConfirmed(MessageEditDialog dialog) {
        dialog.dismiss();
        // ACTION_MANAGE_WRITE_SETTINGS exists only from API 23, so on older versions confirming
        // just closes the dialog.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {// 如果 API level 是大于等于 23(Android 6.0) 时
                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                startActivity(intent);
            }
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    private void showReconfigure() {
        btNext.setVisibility(View.VISIBLE);
        btNext.setText(R.string.key_reconfigure);
    }

    @Override
    protected void onDestroy() {
        ((ConfigContract.Presenter) getPresenter()).stop();
        // The presenter is stopped before the activity's own teardown.
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        showCancelDialog();
    }

    private void showConfigAnimation() {
        // Returns early only while the config animation is already chosen and ivIcon.isAnimating() is true,
        // so a repeated step 1 or 2 does not restart it.
        if (showingConfigAnim && ivIcon.isAnimating()) {
            return;
        }
        showingConfigAnim = true;
        int category = deviceAddInfo.getDeviceConfigInfo().getCategory();
        // Categories -1 and 2 get the ids AP animation, 12 gets box, 13 gets ods, and any other,
        // such as 6, gets the iot AP animation.
        if (category != -1 && category != 2) {
            switch (category) {
                case 12:
                    ivIcon.setAnimation(R.raw.lottie_box_ap_config);
                    break;
                case 13:
                    ivIcon.setAnimation(R.raw.lottie_ods_ap_config);
                    break;
                default:
                    ivIcon.setAnimation(R.raw.lottie_iot_ap_config);
            }
        } else {
            ivIcon.setAnimation(R.raw.lottie_ids_ap_config);
        }
        // Hides the fail hint and shows the status and icon again, which a retry after
        // showAddFailed needs.
        llAddFailHint.setVisibility(View.GONE);
        tvStatus.setVisibility(View.VISIBLE);
        ivIcon.setVisibility(View.VISIBLE);
        ivIcon.playAnimation();
    }

    private void showQueryAnimation() {
        // Same guard as showConfigAnimation, inverted: a query animation that is already running
        // is left alone.
        if (!showingConfigAnim && ivIcon.isAnimating()) {
            return;
        }
        showingConfigAnim = false;
        llAddFailHint.setVisibility(View.GONE);
        tvStatus.setVisibility(View.VISIBLE);
        ivIcon.setVisibility(View.VISIBLE);
        ivIcon.setAnimation(deviceAddInfo.getLottieQueryRes());
        ivIcon.playAnimation();
    }

    private void showAddFailed() {
        // Pauses the animation, then swaps the icon and status for the fail hint; tvNetError is
        // hidden too.
        ivIcon.pauseAnimation();
        ivIcon.setVisibility(View.GONE);
        llAddFailHint.setVisibility(View.VISIBLE);
        tvStatus.setVisibility(View.GONE);
        tvNetError.setVisibility(View.GONE);
    }

    @Override
    public void setButtonEnabled(boolean enable) {
        // tvNetError follows the enable flag only while tvStatus is visible. In the failed state,
        // where tvStatus is hidden, it stays hidden whatever the flag.
        if(tvStatus.getVisibility() == View.VISIBLE ){
            tvNetError.setVisibility(enable ? View.VISIBLE : View.GONE);
        }else {
            tvNetError.setVisibility(View.GONE);
        }
    }

}
