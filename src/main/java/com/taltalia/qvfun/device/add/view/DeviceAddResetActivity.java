/*
 * Guides the reset step of adding a device. readIntentExtras calls the presenter's start, and the
 * presenter updates this screen through showResetHint, showStartSuccess and showFailure. Success
 * opens DeviceAddConfigWayActivity with request code 0, and failure opens
 * DeviceAddRouterInfoActivity. The next button requires location services and location permission
 * before it calls the presenter's stop. Results for request 0 store the chosen config way in
 * deviceAddInfo's config info, and results for request 10 resume the flow after a location prompt.
 */
package com.taltalia.qvfun.device.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.e.util.AppInitializer;
import com.taltalia.e.util.Logger;
import com.taltalia.e.util.PermissionHelper;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddActivity;
import com.taltalia.qvfun.device.add.contract.ConfigStartContract;
import com.taltalia.qvfun.device.add.model.DeviceAddPlaceholderModel;
import com.taltalia.qvfun.device.add.presenter.AddTypePresenter;

import es.golmar.g2callplus.R;

/***
 * 添加设备-重置界面
 */
public class DeviceAddResetActivity extends BaseDeviceAddActivity implements ConfigStartContract.View2 {
    @BindView(R.id.iv_hint_img)
    LottieAnimationView ivHintImg;
    @BindView(R.id.tv_hint_txt)
    TextView tvHint;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.tv_reset_success)
    TextView tvResetSuccessHint;
    @BindView(R.id.iv_device_reset_icon)
    ImageView ivDeviceResetIcon;
    @BindView(R.id.tv_not_reset)
    TextView tvNotReset;
    @BindView(R.id.ll_location_hint)
    LinearLayout llLocationHint;

    @Override
    public BasePresenter2 createPresenter() {
        return buildPresenter();
    }

    @OnClick({R.id.tv_not_reset, R.id.bt_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_next:
                // If location services are off, the user is sent to system settings and nothing
                // else happens; the next press checks again.
                if (!AppInitializer.isLocationEnabled()) {
                    AppInitializer.openLocationSettings(this);
                    return;
                }

                // The location hint is hidden before permission is requested; it comes back only
                // when request 10 returns cancelled.
                setLocationHintVisible(false);
                PermissionHelper.requestLocationPermissionWithSuccess(context, () ->
                        startResetFlow());
                break;
            case R.id.tv_not_reset:
                // Opens an explanation screen on top of this one without finishing it.
                startActivity(new Intent(this, DeviceAddResetHintActivity.class));
                break;
            default:
                break;
        }
    }

    private void startResetFlow() {
        ((ConfigStartContract.Presenter) getPresenter()).stop();
    }

    public ConfigStartContract.Presenter buildPresenter() {
        return new AddTypePresenter(new DeviceAddPlaceholderModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        initTitlebar();
    }

    @Override
    public void setListeners() {
        setHomeRightButton();
    }

    @Override
    public void readIntentExtras() {
        super.readIntentExtras();
        ((ConfigStartContract.Presenter) getPresenter()).start();
    }

    private void setLocationHintVisible(boolean visible) {
        llLocationHint.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showResetHint(int category) {
        // Categories -1, 2 and 13 show the Wi-Fi settings hint and hide the not-reset link; every
        // other value shows the reset hint and the link.
        if (category == -1
                || category == 2
                || category == 13) {
            tvHint.setText(R.string.key_check_wifi_setting);
            tvResetSuccessHint.setText(R.string.key_check_wifi_hint);
            ivDeviceResetIcon.setImageResource(R.drawable.wifi_setting_ids);
            tvNotReset.setVisibility(View.INVISIBLE);
        } else {
            tvHint.setText(R.string.key_reset_camera);
            tvResetSuccessHint.setText(R.string.key_reset_tip);
            ivDeviceResetIcon.setImageResource(R.drawable.wifi_setting_iot);
            tvNotReset.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showFailure() {
        openActivity(DeviceAddRouterInfoActivity.class);
    }

    @Override
    public void showStartSuccess() {
        // Request code 0 is the value onActivityResult matches to read the chosen config way.
        openActivityForResult(DeviceAddConfigWayActivity.class, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            // A result of 0 carries the chosen config way; anything else means the user went back.
            if (resultCode != RESULT_CANCELED) {
                finish();
                return;
            }

            // With no Intent there is no type_add to read, so the config default is left
            // unchanged.
            if (data == null) {
                Logger.e("data is null!");
                return;
            }

            // A missing type_add defaults to 0. For example, tapping ov_ap in
            // DeviceAddConfigWayActivity arrives here as 1 and is stored through
            // setConfigDefault(1).
            int typeAdd = data.getIntExtra("type_add", 0);
            deviceAddInfo.getDeviceConfigInfo().setConfigDefault(typeAdd);
        } else if (requestCode == 10) {
            // 位置请求返回
            switch (resultCode) {
                // RESULT_OK resumes the same permission-then-stop sequence that the next button
                // starts.
                case RESULT_OK:
                    Logger.i("location request success");
                    setLocationHintVisible(false);
                    PermissionHelper.requestLocationPermissionWithSuccess(context, () ->
                            restartReset());
                    break;
                case RESULT_CANCELED:
                    Logger.i("location request cancel");
                    setLocationHintVisible(true);
                    break;
                default:
                    break;
            }
        }
    }

    private void restartReset()
    {
        ((ConfigStartContract.Presenter) getPresenter()).stop();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_reset;
    }
}
