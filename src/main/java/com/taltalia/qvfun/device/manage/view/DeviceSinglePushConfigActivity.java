/*
 * Shows per-type push notification switches for a device: motion, call, zone, cry, human, PIR and
 * guard. loadData opens the AlarmPushPresenter, which calls showAlarmSwitch to hide unsupported
 * types and showAlarmNotify to set each switch. Tapping a row calls onAlarmTypeChanged with that
 * row's type code. The same numbering, 0 for motion detection through 6 for guard, is used in all
 * three places and has to match the presenter's codes.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.DeviceAlarmContract;
import com.taltalia.qvfun.device.manage.model.DeviceAlarmStateModel;
import com.taltalia.qvfun.device.manage.presenter.AlarmPushPresenter;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

import es.golmar.g2callplus.R;

public class DeviceSinglePushConfigActivity extends BaseDeviceActivity implements DeviceAlarmContract.View2 {

    @BindView(R.id.ov_motion_detection)
    MyOptionView ovMotionDetection;
    @BindView(R.id.ov_call)
    MyOptionView ovCall;
    @BindView(R.id.ov_zone)
    MyOptionView ovZone;
    @BindView(R.id.ov_cry_detection)
    MyOptionView ovCryDetection;
    @BindView(R.id.ov_human_detection)
    MyOptionView ovHumanDetection;
    @BindView(R.id.ov_pir_detection)
    MyOptionView ovPirDetection;
    @BindView(R.id.ov_guard)
    MyOptionView ovGuard;

    @Override
    public BasePresenter2 createBasePresenter() {
        return createPresenter();
    }

    /**
     * The base loadData runs first, then the presenter is opened to fetch the push states.
     */
    @Override
    public void loadData() {
        super.loadData();
        ((DeviceAlarmContract.Presenter) getPresenter()).onOpen();
    }

    public DeviceAlarmContract.Presenter createPresenter() {
        // The presenter holds this activity as its view, which is how showAlarmSwitch and
        // showAlarmNotify get called.
        return new AlarmPushPresenter(new DeviceAlarmStateModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_single_push_config;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTitleSnackbar(getString(R.string.key_push_settings));
    }

    /**
     * Unsupported types are set to GONE so their rows take no space, and an unknown code does
     * nothing. For example, showAlarmSwitch(3, false) hides the cry detection row.
     */
    @Override
    public void showAlarmSwitch(int type, boolean isSupport) {
        int visibility = isSupport ? View.VISIBLE : View.GONE;
        switch (type) {
            case 0:
                ovMotionDetection.setVisibility(visibility);
                break;
            case 1:
                ovCall.setVisibility(visibility);
                break;
            case 2:
                ovZone.setVisibility(visibility);
                break;
            case 3:
                ovCryDetection.setVisibility(visibility);
                break;
            case 4:
                ovHumanDetection.setVisibility(visibility);
                break;
            case 5:
                ovPirDetection.setVisibility(visibility);
                break;
            case 6:
                ovGuard.setVisibility(visibility);
                break;
            default:
                break;
        }
    }

    /**
     * Only sets a switch's displayed state and does not check visibility, so a hidden row can
     * still be switched on. Codes outside 0 to 6 are ignored.
     */
    @Override
    public void showAlarmNotify(int type, boolean enable) {
        switch (type) {
            case 0:
                ovMotionDetection.setSwitchStatus(enable);
                break;
            case 1:
                ovCall.setSwitchStatus(enable);
                break;
            case 2:
                ovZone.setSwitchStatus(enable);
                break;
            case 3:
                ovCryDetection.setSwitchStatus(enable);
                break;
            case 4:
                ovHumanDetection.setSwitchStatus(enable);
                break;
            case 5:
                ovPirDetection.setSwitchStatus(enable);
                break;
            case 6:
                ovGuard.setSwitchStatus(enable);
                break;
            default:
                break;
        }
    }

    /**
     * The row does not toggle its own switch here; it only reports its code, so tapping ov_zone
     * sends onAlarmTypeChanged(2). The visible switch changes only if the presenter replies
     * through showAlarmNotify.
     */
    @OnClick({R.id.ov_motion_detection, R.id.ov_call, R.id.ov_zone, R.id.ov_cry_detection, R.id.ov_human_detection, R.id.ov_pir_detection, R.id.ov_guard})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ov_motion_detection:
                ((DeviceAlarmContract.Presenter) getPresenter()).onAlarmTypeChanged(0);
                break;
            case R.id.ov_call:
                ((DeviceAlarmContract.Presenter) getPresenter()).onAlarmTypeChanged(1);
                break;
            case R.id.ov_zone:
                ((DeviceAlarmContract.Presenter) getPresenter()).onAlarmTypeChanged(2);
                break;
            case R.id.ov_cry_detection:
                ((DeviceAlarmContract.Presenter) getPresenter()).onAlarmTypeChanged(3);
                break;
            case R.id.ov_human_detection:
                ((DeviceAlarmContract.Presenter) getPresenter()).onAlarmTypeChanged(4);
                break;
            case R.id.ov_pir_detection:
                ((DeviceAlarmContract.Presenter) getPresenter()).onAlarmTypeChanged(5);
                break;
            case R.id.ov_guard:
                ((DeviceAlarmContract.Presenter) getPresenter()).onAlarmTypeChanged(6);
                break;
            default:
                break;
        }
    }
}
