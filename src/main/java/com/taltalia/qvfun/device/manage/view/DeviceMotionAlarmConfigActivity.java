/*
 * Lets the user configure motion detection for the current device: switches for detection,
 * tracking and notification, a six-level sensitivity picker, and a list of alarm time windows that
 * are edited in a dialog. Taps go to the AlarmProgramContract presenter built in providePresenter,
 * a MotionDetectionPresenter. The presenter reports state back through the View2 callbacks, which
 * show, hide or check the matching views. setListeners starts the flow by showing cached state,
 * applying the stored sensitivity and requesting the window list. An edited window is written into
 * its entry and the whole list is sent back to the presenter for saving.
 */
package com.taltalia.qvfun.device.manage.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.e.util.Logger;
import com.taltalia.e.util.ToastHelper;
import com.taltalia.qvfun.device.manage.adapter.DeviceVideoProgramAdapter;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.AlarmProgramContract;
import com.taltalia.qvfun.device.manage.model.DeviceAlarmProgramModel;
import com.taltalia.qvfun.device.manage.presenter.MotionDetectionPresenter;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;

import es.golmar.g2callplus.R;

import java.util.List;

public class DeviceMotionAlarmConfigActivity extends BaseDeviceActivity implements AlarmProgramContract.View2 {

    @BindView(R.id.ov_motion_detect)
    MyOptionView ovMotionDetection;
    @BindView(R.id.ov_mobile_track)
    MyOptionView ovMobileTrack;
    @BindView(R.id.ll_sensitivity_bg)
    LinearLayout llSensitivity;
    @BindView(R.id.cl_list)
    ConstraintLayout clList;
    @BindView(R.id.ll_sensitivity)
    LinearLayout llMotionDetectionSensitivity;
    @BindView(R.id.ov_notify)
    MyOptionView ovNotify;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Window list last delivered by the presenter; saveProgram hands this whole list back on every
     * save.
     */
    private List<QvDeviceAlarmProgramInfo> alarmPrograms;
    private DeviceVideoProgramAdapter programAdapter;
    /**
     * Times shown by the edit dialog and updated by its pickers; they persist between dialogs, so
     * a dialog opened with a null entry starts from the last values, initially 00:00.
     */
    private int startHour = 0;
    private int startMinute = 0;
    private int endHour = 0;
    private int endMinute = 0;

    @Override
    public BasePresenter2 createPresenter() {
        // Every presenter cast in this class relies on this returning the
        // AlarmProgramContract.Presenter from providePresenter.
        return providePresenter();
    }

    @Override
    public void initViews() {
    }

    @OnClick({R.id.iv_sensitive_1, R.id.iv_sensitive_2, R.id.iv_sensitive_3, R.id.iv_sensitive_4,
            R.id.iv_sensitive_5, R.id.iv_sensitive_6, R.id.ov_mobile_track, R.id.ov_motion_detect, R.id.ov_notify})
    public void onClick(View view) {
        // The six sensitivity icons map to levels 1 through 6 by view id; the three option rows
        // each call the matching toggle on the presenter.
        switch (view.getId()) {
            case R.id.iv_sensitive_1:
                ((AlarmProgramContract.Presenter) getPresenter()).setMotionSensitivity(1);
                break;
            case R.id.iv_sensitive_2:
                ((AlarmProgramContract.Presenter) getPresenter()).setMotionSensitivity(2);
                break;
            case R.id.iv_sensitive_3:
                ((AlarmProgramContract.Presenter) getPresenter()).setMotionSensitivity(3);
                break;
            case R.id.iv_sensitive_4:
                ((AlarmProgramContract.Presenter) getPresenter()).setMotionSensitivity(4);
                break;
            case R.id.iv_sensitive_5:
                ((AlarmProgramContract.Presenter) getPresenter()).setMotionSensitivity(5);
                break;
            case R.id.iv_sensitive_6:
                ((AlarmProgramContract.Presenter) getPresenter()).setMotionSensitivity(6);
                break;
            case R.id.ov_mobile_track:
                ((AlarmProgramContract.Presenter) getPresenter()).toggleMoveDetection();
                break;
            case R.id.ov_motion_detect:
                ((AlarmProgramContract.Presenter) getPresenter()).toggleMotionDetection();
                break;
            case R.id.ov_notify:
                ((AlarmProgramContract.Presenter) getPresenter()).toggleMotionAlarmState();
                break;
            default:
                break;
        }
    }

    @Override
    public void setListeners() {
        ((AlarmProgramContract.Presenter) getPresenter()).showCachedMotionState();
        // Cached switch states and the stored sensitivity are shown first, then the presenter is
        // asked to load the windows, which arrive in onAlarmProgramsLoaded.
        Logger.print("device.getMotionDetectionSensitivity():" + device.getMotionDetectionSensitivity());
        onAlarmProgramClick(device.getMotionDetectionSensitivity());
        ((AlarmProgramContract.Presenter) getPresenter()).loadAlarmPrograms();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_motion));
    }

    @Override
    public void onAlarmEnableSwitch(boolean b) {
        ovMotionDetection.setSwitchStatus(b);
        // The window list is hidden for a device shared to this user and whenever detection is
        // off, so it shows only for an owned device with detection on.
        clList.setVisibility((device.isFromShare() || !b) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onAlarmProgramClick(int index) {
        // Called with a sensitivity level, as setListeners passes it; the SDK manager marks that
        // level on llSensitivity.
        DeviceSdkManager.getInstance().setSensitivityLevel(llSensitivity, index);
    }

    @Override
    public void onAlarmSwitch(boolean b) {
        // The sensitivity row needs all three conditions: detection on, the device ability
        // reporting sensitivity support, and a device not shared to this user.
        if (b) {
            if (device.getDeviceAbility().isSupportMotionDetectionSensitivity() && !device.isFromShare()) {
                llMotionDetectionSensitivity.setVisibility(View.VISIBLE);
            } else {
                llMotionDetectionSensitivity.setVisibility(View.GONE);
            }
        } else {
            llMotionDetectionSensitivity.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAlarmModeSwitch(boolean b) {
        // Only the visibility of the tracking row depends on b here; its checked state is set
        // separately by onAlarmLinkSwitch.
        ovMobileTrack.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAlarmLinkSwitch(boolean b) {
        ovMobileTrack.setSwitchStatus(b);
    }


    @Override
    public void onAlarmTestSwitch(boolean b) {
        ovNotify.setSwitchStatus(b);
    }

    @Override
    public void onAlarmProgramsLoaded(final List<QvDeviceAlarmProgramInfo> info) {
        alarmPrograms = info;
        // The first load creates the adapter over the delivered list, gives it a vertical
        // LinearLayoutManager and opens the edit dialog on item taps; later loads only refresh the
        // existing adapter.
        if (programAdapter == null) {
            programAdapter = new DeviceVideoProgramAdapter(this, alarmPrograms);
            rvList.setAdapter(programAdapter);
            rvList.setLayoutManager(new LinearLayoutManager(activity));
            programAdapter.setItemClickListener(this::showProgramDialog);
        } else {
            programAdapter.notifyDataSetChanged();
        }
    }

    public void showProgramDialog(final QvDeviceAlarmProgramInfo info) {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_video_program, null);
        Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(layout);

        // Times arrive as colon-separated text and only the first two fields are read, e.g.
        // "08:30:00" gives hour 8 and minute 30; a null entry keeps the current field values.
        if (info != null) {
            String startTime = info.getStartTime();
            startHour = Integer.parseInt(startTime.split(":")[0]);
            startMinute = Integer.parseInt(startTime.split(":")[1]);

            String endTime = info.getEndTime();
            endHour = Integer.parseInt(endTime.split(":")[0]);
            endMinute = Integer.parseInt(endTime.split(":")[1]);
        }

        TimePicker tpStart = (TimePicker) layout.findViewById(R.id.tp_start);
        tpStart.setCurrentHour(startHour);
        tpStart.setCurrentMinute(startMinute);
        tpStart.setIs24HourView(true);
        // Picker changes only update the fields; nothing is stored until the save button runs
        // saveProgram.
        tpStart.setOnTimeChangedListener((view, hourOfDay, minute) -> onStartTimeChanged(view, hourOfDay, minute));
        TimePicker tpEnd = (TimePicker) layout.findViewById(R.id.tp_end);
        tpEnd.setCurrentHour(endHour);
        tpEnd.setCurrentMinute(endMinute);
        tpEnd.setIs24HourView(true);
        tpEnd.setOnTimeChangedListener((view, hourOfDay, minute) -> onEndTimeChanged(view, hourOfDay, minute));
        Button btnCancel = (Button) layout.findViewById(R.id.no);
        btnCancel.setOnClickListener((View v) -> dismissDialog(dialog, v));
        Button btnOk = (Button) layout.findViewById(R.id.bt_save);
        // Save validates the picker times and writes them into this same entry.
        btnOk.setOnClickListener((v) -> saveProgram(info, dialog, v));

        dialog.show();
    }

    private void onStartTimeChanged(TimePicker view, int hourOfDay, int minute) {
        startHour = hourOfDay;
        startMinute = minute;
    }

    private void onEndTimeChanged(TimePicker view, int hourOfDay, int minute) {
        endHour = hourOfDay;
        endMinute = minute;
    }

    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Accepts only a window whose end lies after its start within one day: 08:00–17:30 passes,
     * while 08:30–08:30 and 22:00–06:00 are rejected with a toast and the dialog stays open.
     */
    private void saveProgram(QvDeviceAlarmProgramInfo info, Dialog dialog, View v) {
        // The end time must be strictly after the start time
        if ((endHour > startHour)
                || (endHour == startHour && endMinute > startMinute)) {
            // The edited entry is enabled and stored as HH:mm:00, e.g. hour 8 and minute 5 become
            // "08:05:00".
            info.setEnabled(true);
            info.setStartTime(String.format("%02d", startHour) + ":" +
                    String.format("%02d", startMinute) + ":" + "00");
            String endTime = String.format("%02d", endHour) + ":" +
                    String.format("%02d", endMinute) + ":" + "00";
            // An end of 23:59 is widened to 23:59:59 so the window reaches the last second of the
            // day.
            info.setEndTime(endTime.equals("23:59:00") ? "23:59:59" : endTime);
            ((AlarmProgramContract.Presenter) getPresenter()).saveAlarmPrograms(alarmPrograms);
            // Closes only after the whole list has been passed for saving, then redraws the rows
            // with the new times.
            dialog.dismiss();
            programAdapter.notifyDataSetChanged();
        } else {
            ToastHelper.showMessageRes(R.string.key_video_schedule_time_tip);
        }
    }

    public AlarmProgramContract.Presenter providePresenter(){
        // Pairs the presenter with a new DeviceAlarmProgramModel and with this activity as its
        // view.
        return new MotionDetectionPresenter(new DeviceAlarmProgramModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_motion_alarm_config;
    }

}
