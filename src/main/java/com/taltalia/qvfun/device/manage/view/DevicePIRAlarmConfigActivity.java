/*
 * Shows and edits a device's PIR alarm settings: an on/off switch, a six-stop sensitivity bar and
 * a list of time schedules, each editable in a dialog. A PirConfigPresenter built here does the
 * loading and saving. It reports back through the View2 callbacks, which set the switch image, the
 * seekbar stop and the schedule list. The loaded schedule list is kept in a field and shared with
 * the adapter, so dialog edits change those objects in place before savePirConfig is called.
 * Clicks and the dialog do nothing until that list has arrived.
 */
package com.taltalia.qvfun.device.manage.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.e.util.Logger;
import com.taltalia.qvfun.device.manage.adapter.ScheduleAdapter;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.PirConfigContract;
import com.taltalia.qvfun.device.manage.model.DevicePirConfigModel;
import com.taltalia.qvfun.device.manage.presenter.MotionDetectionPresenter;
import com.taltalia.qvfun.device.manage.presenter.PirConfigPresenter;
import com.taltalia.qvfun.publico.entity.MotionDetectionSensitivitySeekbar;
import com.taltalia.qvfun.publico.util.ImageUtils;
import com.taltalia.qvweb.device.entity.QvDevicePIRConfigInfo;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DevicePIRAlarmConfigActivity extends BaseDeviceActivity implements PirConfigContract.View2{

    @BindView(R.id.iv_motion_detection)
    ImageView ivMotionDetection;
    @BindView(R.id.ll_motion_detection)
    LinearLayout llMotionDetection;
    @BindView(R.id.ll_motion_detection_sensitivity)
    LinearLayout llMotionDetectionSensitivity;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.ll_motion_detection_alarm_program)
    LinearLayout llMotionDetectionAlarmProgram;
    @BindView(R.id.sensitivitySeekbar)
    MotionDetectionSensitivitySeekbar customSeekBar;
    @BindView(R.id.tv_timing_alarm)
    TextView tvTimingAlarm;

    /**
     * Created on the first schedule load and reused on later loads.
     */
    private ScheduleAdapter scheduleAdapter;
    /**
     * Working copy of the times in the open schedule dialog. They are set from the schedule when
     * the dialog opens, updated by the time pickers and read on save, so only one dialog's values
     * are held at a time.
     */
    private int startHour = 0;
    private int startMinute = 0;
    private int endHour = 0;
    private int endMinute = 0;
    private List<QvDevicePIRConfigInfo.Schedule> schedules;

    @Override
    public BasePresenter2 createPresenter() {
        return buildPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_pir_alarm_config;
    }

    /**
     * Pairs a new model with this view. createPresenter returns it, and later calls reach it by
     * casting getPresenter.
     */
    public PirConfigContract.Presenter buildPresenter() {
        return new PirConfigPresenter(new DevicePirConfigModel(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_pir_alarm));
        // Six labels give six stops: "low", four blank middle stops, then "high". These match the
        // six cases in onSensitivityChanged and the 0..5 range in showSensitivity.
        ArrayList<String> data = new ArrayList<>();
        data.add(getString(R.string.key_low));
        for (int i = 0; i < 4; i++) {
            data.add("");
        }
        data.add(getString(R.string.key_high));
        customSeekBar.initData(data);
        // The seekbar callback passes both an index and a progress, and only the index is used
        // below.
        customSeekBar.setResponseOnTouch((whichSeekBar, progress) -> onSensitivityChanged(whichSeekBar, progress));
    }

    /**
     * Maps the seekbar index to a 0..100 sensitivity in steps of 20 and sends it to the presenter
     * at once. The index is one-based: index 3 gives case 2, so 40. An index outside 1..6 falls to
     * default and sends 0.
     */
    private void onSensitivityChanged(int whichSeekBar, int progress) {
        int value = 0;
        switch (whichSeekBar - 1) {
            case 0:
                value = 0;
                break;
            case 1:
                value = 20;
                break;
            case 2:
                value = 40;
                break;
            case 3:
                value = 60;
                break;
            case 4:
                value = 80;
                break;
            case 5:
                value = 100;
                break;
            default:
                break;
        }
        ((PirConfigContract.Presenter) getPresenter()).setSensitivity(value);
    }

    @Override
    public void setListeners() {
        // Loading starts only after the base listeners are set. Results arrive through
        // onPirEnabled, showSensitivity and onPirSchedulesLoaded.
        super.setListeners();
        ((PirConfigContract.Presenter) getPresenter()).loadPirConfig();
    }

    @OnClick({R.id.iv_motion_detection, R.id.tv_timing_alarm})
    public void onClick(View view) {
        // Until schedules have loaded, both the switch and the expand toggle are ignored.
        if (schedules == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_motion_detection:
                ((PirConfigContract.Presenter) getPresenter()).togglePir();
                break;
            case R.id.tv_timing_alarm:
                // Toggles the schedule list open or shut and points the arrow to match.
                if (rvList.isShown()) {
                    ImageUtils.setCompoundIcon(tvTimingAlarm, R.drawable.icon_arrow_rightward);
                    rvList.setVisibility(View.GONE);
                } else {
                    ImageUtils.setCompoundIcon(tvTimingAlarm, R.drawable.icon_arrow_downward);
                    rvList.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    public void showScheduleDialog(int pos) {
        if (schedules == null) {
            return;
        }
        RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_video_program, null);
        Dialog dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(view);
        // get(pos) throws if pos is out of range. A null entry logs and returns without showing
        // the dialog.
        QvDevicePIRConfigInfo.Schedule schedule = schedules.get(pos);
        if (schedule == null) {
            Logger.debug("info is null! " + pos);
            return;
        }

        // Only the first two colon-separated parts are read, and a non-numeric part throws
        // NumberFormatException. For "07:30:00" this gives startHour 7 and startMinute 30.
        String start = schedule.getStart();
        startHour = Integer.parseInt(start.split(":")[0]);
        startMinute = Integer.parseInt(start.split(":")[1]);
        String end = schedule.getEnd();
        endHour = Integer.parseInt(end.split(":")[0]);
        endMinute = Integer.parseInt(end.split(":")[1]);

        TimePicker tpStart = (TimePicker) view.findViewById(R.id.tp_start);
        tpStart.setCurrentHour(startHour);
        tpStart.setCurrentMinute(startMinute);
        // Both pickers show 24-hour time, so hours match the 0..23 values parsed above.
        tpStart.setIs24HourView(true);
        tpStart.setOnTimeChangedListener((view1, hour, minute)  -> onStartTimeChanged(view1, hour, minute));

        TimePicker tpEnd = (TimePicker) view.findViewById(R.id.tp_end);
        tpEnd.setCurrentHour(endHour);
        tpEnd.setCurrentMinute(endMinute);
        tpEnd.setIs24HourView(true);
        tpEnd.setOnTimeChangedListener((view2, hour, minute) -> onEndTimeChanged(view2, hour, minute));

        Button noButton = (Button) view.findViewById(R.id.no);
        noButton.setOnClickListener(v -> dismissDialog(dialog, v));

        Button buttonSave = (Button) view.findViewById(R.id.bt_save);
        // Save captures this schedule object, so the edit lands in the shared list entry.
        buttonSave.setOnClickListener(v -> saveSchedule(dialog, schedule, v));
        dialog.show();
    }

    private void onStartTimeChanged(TimePicker view1, int hour, int minute) {
        startHour = hour;
        startMinute = minute;
    }

    private void onEndTimeChanged(TimePicker view2, int hour, int minute) {
        endHour = hour;
        endMinute = minute;
    }

    private static void dismissDialog(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Writes the picked times back as "HH:mm:00", enables the schedule, asks the presenter to save
     * the whole config and redraws the list. For example, 8:05 becomes "08:05:00".
     */
    private void saveSchedule(Dialog dialog, QvDevicePIRConfigInfo.Schedule schedule, View v) {
        dialog.dismiss();
        schedule.setEnable(true);
        schedule.setStart(
                String.format(Locale.ENGLISH, "%02d", startHour) + ":"
                        + String.format(Locale.ENGLISH, "%02d", startMinute)
                        + ":00");

        String endTime = String.format(Locale.ENGLISH, "%02d", endHour) + ":"
                + String.format(Locale.ENGLISH, "%02d", endMinute)
                + ":00";
        // An end of 23:59 is widened to the last second of the day, so a 00:00 to 23:59 schedule
        // covers the whole day.
        if (endTime.equals("23:59:00")) {
            endTime = "23:59:59";
        }
        schedule.setEnd(endTime);
        ((PirConfigContract.Presenter) getPresenter()).savePirConfig();
        // The adapter holds the same schedule objects, so a data-set refresh is enough to show the
        // edit.
        scheduleAdapter.notifyDataSetChanged();
    }


    // PirConfigContract.View2
    @Override
    public void onPirEnabled(boolean enabled) {
        // The sensitivity and schedule sections are shown only while the PIR switch is on.
        if (enabled) {
            ivMotionDetection.setImageResource(R.drawable.btn_switch_on);
            llMotionDetectionAlarmProgram.setVisibility(View.VISIBLE);
            llMotionDetectionSensitivity.setVisibility(View.VISIBLE);
        } else {
            ivMotionDetection.setImageResource(R.drawable.btn_switch_off);
            llMotionDetectionAlarmProgram.setVisibility(View.GONE);
            llMotionDetectionSensitivity.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSensitivity(int value) {
        // Inverse of onSensitivityChanged: rounds down to a multiple of 20 and picks its stop. For
        // example, 75 passes >= 60 and gives stop 3. Anything under 20, negatives included, gives
        // stop 0, and 100 or more gives 5.
        int seekBarValue = 0;
        if (value >= 100) {
            seekBarValue = 5;
        } else if (value >= 80) {
            seekBarValue = 4;
        } else if (value >= 60) {
            seekBarValue = 3;
        } else if (value >= 40) {
            seekBarValue = 2;
        } else if (value >= 20) {
            seekBarValue = 1;
        }
        customSeekBar.setProgress(seekBarValue);
    }

    @Override
    public void onPirSchedulesLoaded(List<QvDevicePIRConfigInfo.Schedule> schedules) {
        // The field is set before the adapter check so that onClick and showScheduleDialog can use
        // it.
        this.schedules = schedules;
        // Later loads only notify the existing adapter and do not build a new one.
        if (scheduleAdapter == null) {
            scheduleAdapter = new ScheduleAdapter(this, this.schedules);
            rvList.setAdapter(scheduleAdapter);
            rvList.setLayoutManager(new LinearLayoutManager(activity));
            scheduleAdapter.setItemClickListener(pos -> showScheduleDialog(pos));
        } else {
            scheduleAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showSaveSuccess() {
        showToast(R.string.key_save_success);
    }
}
