/*
 * Screen for viewing and changing a device's human-detection settings through a presenter that
 * implements the alarm-switch contract. Once setListeners runs, it asks the presenter to load the
 * current switch states. The presenter reports back through the four on-callbacks, which set the
 * three option rows. A tap on a row never flips its switch directly; it only asks the presenter
 * for the matching toggle.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.device.manage.contract.AlarmSwitchContract;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.model.AlarmSwitchModel;
import com.taltalia.qvfun.device.manage.presenter.HumanDetectionPresenter;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

import es.golmar.g2callplus.R;

/**
 * 人体侦测界面
 */

public class DeviceHumanDetectionActivity extends BaseDeviceActivity implements AlarmSwitchContract.View {
    @BindView(R.id.ov_human_detect)
    MyOptionView ovHumanDetect;
    @BindView(R.id.ov_notify)
    MyOptionView ovNotify;
    @BindView(R.id.ov_human_trace)
    MyOptionView ovHumanTrace;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_human_detection;
    }

    @Override
    public BasePresenter2 createPresenter() {
        return createHumanDetectionPresenter();
    }

    /**
     * Builds the presenter with a fresh AlarmSwitchModel and this activity as its view callback;
     * createPresenter hands this object to the base class.
     */
    public AlarmSwitchContract.Presenter createHumanDetectionPresenter() {
        return new HumanDetectionPresenter(new AlarmSwitchModel(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_human));
    }

    @Override
    public void setListeners() {
        // Runs the base listener setup first, then requests the current states; the results arrive
        // only through the callbacks below.
        super.setListeners();
        ((AlarmSwitchContract.Presenter) getPresenter()).loadAlarmSwitch();
    }

    @OnClick({R.id.ov_human_detect, R.id.ov_notify,R.id.ov_human_trace})
    public void onViewClicked(View view) {
        // No switch is changed in this method; each case only calls a presenter toggle, and the
        // switches are set only from the callbacks further down.
        switch (view.getId()) {
            case R.id.ov_human_detect:
                ((AlarmSwitchContract.Presenter) getPresenter()).toggleHumanDetection();
                break;
            case R.id.ov_notify:
                ((AlarmSwitchContract.Presenter) getPresenter()).toggleNotify();
                break;
            case R.id.ov_human_trace:
                ((AlarmSwitchContract.Presenter) getPresenter()).toggleHumanTrace();
                break;
            default:
                break;
        }
    }

    @Override
    public void onAlarmTest(boolean status) {
        // The status passed to onAlarmTest drives the human-detection row's switch.
        ovHumanDetect.setSwitchStatus(status);
    }

    @Override
    public void onAlarmEnabled(boolean status) {
        ovHumanTrace.setSwitchStatus(status);
    }

    @Override
    public void onAlarmMode(boolean status) {
        // False sets the trace row to GONE, which removes it from the layout so the rows below
        // move up, rather than just hiding it.
        ovHumanTrace.setVisibility(status ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAlarmLinked(boolean status) {
        ovNotify.setSwitchStatus(status);
    }

}
