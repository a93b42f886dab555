/*
 * Shows the device's detection menu: four option rows whose visibility the presenter controls
 * through onSwitchChanged. Clicking a row opens the matching sub-page with openDevicePage. After
 * the base setup, setListeners asks the presenter for the switch state. The presenter is a
 * MotionDetectPresenter built with a DeviceRebootModel and this page as its view.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.SwitchSettingContract;
import com.taltalia.qvfun.device.manage.model.DeviceRebootModel;
import com.taltalia.qvfun.device.manage.presenter.MotionDetectPresenter;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

import es.golmar.g2callplus.R;

/**
 * 报警配置页面
 * <p>
 * 此页面汇总设备的各个侦测项入口，如：移动侦测、哭声侦测、人形侦测、PIR 侦测等。
 * 用户点击各项进入二级页面进行详细配置。
 * <p>
 * 相关页面：
 * - DeviceMotionAlarmConfigActivity（移动侦测）
 * - DeviceCryDetectionActivity（哭声侦测）
 * - DeviceHumanDetectionActivity（人形侦测）
 * - DevicePIRAlarmConfigActivity（PIR 报警）
 */
public class DeviceAlarmConfigActivity extends BaseDeviceActivity implements SwitchSettingContract.View2 {

    /**
     * The four rows match onSwitchChanged codes 0 to 3, in the order they are declared here.
     */
    @BindView(R.id.ov_motion_detection)
    MyOptionView ovMotionDetection; // 移动侦测
    @BindView(R.id.ov_cry_detection)
    MyOptionView ovCryDetection; // 哭声侦测
    @BindView(R.id.ov_human_detection)
    MyOptionView ovHumanDetection; // 人形侦测
    @BindView(R.id.ov_pir_detection)
    MyOptionView ovPirDetection;  // PIR 报警设置

    /**
     * The presenter must implement SwitchSettingContract.Presenter, because setListeners casts to it.
     * newPresenter's return type guarantees that.
     */
    @Override
    public BasePresenter2 createPresenter() {
        return newPresenter();
    }

    public SwitchSettingContract.Presenter newPresenter() {
        return new MotionDetectPresenter(new DeviceRebootModel(),this);
    }

    /**
     * 初始化数据：设置页面标题。
     *
     * @param savedInstanceState The saved instance state
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // 设置页面标题
        showTitleSnackbar(getString(R.string.key_detection));
    }

    /**
     * 请求各侦测项的显示状态
     */
    @Override
    public void setListeners() {
        super.setListeners();
        ((SwitchSettingContract.Presenter) getPresenter()).showSwitchState();
    }

    /**
     * 根据 Presenter 回调更新各个子报警项显示状态
     *
     * @param code 报警类型标识
     *             0:移动侦测 1:哭声侦测 2:人形侦测 3:pir
     * @param on   是否显示
     */
    @Override
    public void onSwitchChanged(int code, boolean on) {
        // Hidden rows use GONE so they leave no gap; for example, onSwitchChanged(3, false)
        // removes the PIR row. Codes outside 0 to 3 are ignored.
        int vis = on ? View.VISIBLE : View.GONE;
        switch (code) {
            case 0:
                ovMotionDetection.setVisibility(vis);
                break;
            case 1:
                ovCryDetection.setVisibility(vis);
                break;
            case 2:
                ovHumanDetection.setVisibility(vis);
                break;
            case 3:
                ovPirDetection.setVisibility(vis);
                break;
            default:
                break;
        }
    }

    /**
     * 控件点击事件
     *
     * @param view 被点击的控件
     */
    @OnClick({R.id.ov_motion_detection, R.id.ov_cry_detection, R.id.ov_human_detection, R.id.ov_pir_detection})
    public void onViewClicked(View view) {
        // Only the four ids in @OnClick reach this method, through the binding class's listeners,
        // and default covers any other id.
        switch (view.getId()) {
            case R.id.ov_motion_detection:
                // Each row only opens its sub-page, and none of these clicks calls the presenter.
                openDevicePage(DeviceMotionAlarmConfigActivity.class);
                break;
            case R.id.ov_cry_detection:
                openDevicePage(DeviceCryDetectionActivity.class);
                break;
            case R.id.ov_human_detection:
                openDevicePage(DeviceHumanDetectionActivity.class);
                break;
            case R.id.ov_pir_detection:
                openDevicePage(DevicePIRAlarmConfigActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        // The layout must define all four row ids, because the binding class looks each one up as
        // required.
        return R.layout.activity_device_alarm_config;
    }

}
