/*
 * Shows and changes a device's cry detection settings on a borrowed three-row layout. The
 * presenter reports the detection switch and sensitivity through showStep and the notification
 * switch through onAlarmEnabled. Each row click asks the presenter for a change. The last reported
 * sensitivity is kept so the sensitivity row can ask for the other level.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;

import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.DeviceAlarmStateContract;
import com.taltalia.qvfun.device.manage.model.AlarmStateModel;
import com.taltalia.qvfun.device.manage.presenter.CryDetectionPresenter;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

import es.golmar.g2callplus.R;

/**
 * Cry detection: the detection switch, its sensitivity (low or high) and the alarm notification
 * switch, on the three-row layout of the human detection page.
 */
public class DeviceCryDetectionActivity extends BaseDeviceActivity<DeviceAlarmStateContract.Presenter> implements DeviceAlarmStateContract.View2 {
    private MyOptionView ovDetect;
    private MyOptionView ovSensitivity;
    private MyOptionView ovNotify;
    private int sensitivity;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_human_detection;
    }

    @Override
    public DeviceAlarmStateContract.Presenter createPresenter() {
        ovDetect = findViewById(R.id.ov_human_detect);
        // The sensitivity row is the layout's ov_human_trace row, because this screen reuses the
        // human detection layout and renames its rows.
        ovSensitivity = findViewById(R.id.ov_human_trace);
        ovNotify = findViewById(R.id.ov_notify);
        return new CryDetectionPresenter(new AlarmStateModel(), this);
    }

    @Override
    public void initViews() {
        setTitleWithBack(getString(R.string.key_cry_detection));
        ovDetect.setName(getString(R.string.key_cry_detection));
        ovNotify.setName(getString(R.string.key_alarm_push));
    }

    @Override
    public void setListeners() {
        super.setListeners();
        ovDetect.setOnClickListener(v -> getPresenter().toggleCryDetection());
        // Asks for the opposite of the last reported level: a stored 0 sends 1, and any non-zero
        // value sends 0.
        ovSensitivity.setOnClickListener(v -> getPresenter().setCrySensitivity(sensitivity == 0 ? 1 : 0));
        ovNotify.setOnClickListener(v -> getPresenter().toggleNotify());
        // The state is requested only after the listeners are set, and the answer comes back
        // through showStep and onAlarmEnabled.
        getPresenter().loadAlarmState();
    }

    @Override
    public void showStep(boolean enabled, int sensitivity) {
        // Cached so that the next sensitivity click can ask for the other level.
        this.sensitivity = sensitivity;
        ovDetect.setSwitchStatus(enabled);
        ovSensitivity.setName(getString(sensitivity == 0 ? R.string.key_low : R.string.key_high));
        // The sensitivity row is hidden while detection is off and shown again when a later report
        // says detection is on.
        ovSensitivity.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAlarmEnabled(boolean enable) {
        ovNotify.setSwitchStatus(enable);
    }
}
