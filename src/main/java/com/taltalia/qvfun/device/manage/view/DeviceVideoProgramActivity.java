/*
 * Screen for choosing a device's recording schedule among all-day, alarm and timed modes, and for
 * editing a start and end time for each day in timed mode. Clicking one of the three option views
 * sets mode and calls onDaySelected, which toggles the switches and shows the list only in timed
 * mode. The save button then passes the list that matches the mode to the presenter's
 * showProgramList. The presenter fills the shared programs list through onProgramsLoaded; the
 * adapter displays that list and showTimeDialog edits it in place by position. The start and end
 * hour and minute fields carry the dialog's current picker values between its listeners.
 */
package com.taltalia.qvfun.device.manage.view;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TimePicker;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.e.util.ToastHelper;
import com.taltalia.qvfun.device.manage.adapter.VideoProgramAdapter;
import com.taltalia.qvfun.device.manage.contract.VideoProgramContract;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.model.VideoProgramModel;
import com.taltalia.qvfun.device.manage.presenter.VideoProgramPresenter;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;
import com.taltalia.qvweb.device.entity.QvDeviceVideoProgramInfo;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceVideoProgramActivity extends BaseDeviceActivity implements VideoProgramContract.View {
    @BindView(R.id.ov_all_day)
    MyOptionView ovAllDay;
    @BindView(R.id.ov_alarm)
    MyOptionView ovAlarm;
    @BindView(R.id.ov_timing)
    MyOptionView ovTiming;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.bt_save)
    Button btSave;
    @BindView(R.id.cl_list)
    ConstraintLayout clList;
    private VideoProgramAdapter programAdapter;
    /**
     * Handed to the adapter once; later loads clear and refill it rather than replace it, so the
     * adapter keeps a valid reference.
     */
    private List<QvDeviceVideoProgramInfo> programs = new ArrayList<>();
    /**
     * Built on the first alarm-mode save and reused on later saves.
     */
    private List<QvDeviceVideoProgramInfo> alarmPrograms;
    //对话框相关
    private int startHour = 0;
    private int startMinute = 0;
    private int endHour = 0;
    private int endMinute = 0;
    /**
     * Stays -1 until an option is clicked; while it is -1, the save button matches no branch and
     * does nothing.
     */
    private int mode = -1;//0全天录像 1报警录像 2定时录像

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_video_program;
    }

    @Override
    public BasePresenter2 createPresenter() {
        return createVideoProgramPresenter();
    }

    public VideoProgramPresenter createVideoProgramPresenter() {
        return new VideoProgramPresenter(new VideoProgramModel(), this);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void initData(Bundle bundle) {
        setTitleWithBack(getString(R.string.key_video_schedule_video_program));

    }

    /**
     * Only asks the presenter to hide its loading indicator; clicks are bound through the
     * annotation below, not here.
     */
    @Override
    public void setListeners() {
        ((VideoProgramContract.Presenter) getPresenter()).dismissLoading();
    }

    /**
     * Option clicks only record the mode and update the switches; nothing reaches the presenter
     * until the save button is pressed.
     */
    @OnClick({R.id.bt_save, R.id.ov_all_day, R.id.ov_alarm, R.id.ov_timing})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ov_all_day:
                mode = 0;
                onDaySelected(mode);
                break;
            case R.id.ov_alarm:
                mode = 1;
                onDaySelected(mode);
                break;
            case R.id.ov_timing:
                mode = 2;
                onDaySelected(mode);
                break;
            case R.id.bt_save:
                if (mode == 0) {
                    ((VideoProgramContract.Presenter) getPresenter()).showProgramList(0, programs);
                } else if (mode == 1) {
                    // Alarm mode sends seven entries, built with the arguments 1 and i + 1 (so 1
                    // through 7) and the range 00:00 to 23:59.
                    if (alarmPrograms == null) {
                        alarmPrograms = new ArrayList<>();
                        for (int i = 0; i < 7; i++) {
                            QvDeviceVideoProgramInfo info = new QvDeviceVideoProgramInfo(1, i + 1, "00:00", "23:59");
                            alarmPrograms.add(info);
                        }
                    }
                    ((VideoProgramContract.Presenter) getPresenter()).showProgramList(1, alarmPrograms);
                } else if (mode == 2) {
                    ((VideoProgramContract.Presenter) getPresenter()).showProgramList(2, programs);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgramsLoaded(List<QvDeviceVideoProgramInfo> programs) {
        this.programs.clear();
        this.programs.addAll(programs);
        // The first load creates the adapter over programs and routes item clicks to
        // showTimeDialog with the clicked position; later loads only notify, because the adapter
        // already holds the same list.
        if (programAdapter == null) {
            programAdapter = new VideoProgramAdapter(this, this.programs);
            rvList.setAdapter(programAdapter);
            rvList.setLayoutManager(new LinearLayoutManager(activity));
            programAdapter.setItemClickListener(this::showTimeDialog);
        } else {
            programAdapter.notifyDataSetChanged();
        }
    }

    /**
     * mode takes the passed value before the switches are set, so any value other than 0, 1 or 2
     * shows the all-day state while mode keeps that value.
     */
    @Override
    public void onDaySelected(int day) {
        mode = day;
        if (day == 0) {
            ovAllDay.setSwitchStatus(true);
            ovAlarm.setSwitchStatus(false);
            ovTiming.setSwitchStatus(false);
            clList.setVisibility(View.GONE);
        } else if (day == 1) {
            ovAllDay.setSwitchStatus(false);
            ovAlarm.setSwitchStatus(true);
            ovTiming.setSwitchStatus(false);
            clList.setVisibility(View.GONE);
        } else if (day == 2) {
            ovAllDay.setSwitchStatus(false);
            ovAlarm.setSwitchStatus(false);
            ovTiming.setSwitchStatus(true);
            clList.setVisibility(View.VISIBLE);
        } else {
            ovAllDay.setSwitchStatus(true);
            ovAlarm.setSwitchStatus(false);
            ovTiming.setSwitchStatus(false);
            clList.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the all-day and timed options and the save button, leaving only the alarm option
     * visible.
     */
    @Override
    public void onSaveClicked() {
        ovAllDay.setVisibility(View.GONE);
        ovTiming.setVisibility(View.GONE);
        btSave.setVisibility(View.GONE);
    }

    public void showTimeDialog(final int position) {
        final Dialog dialog;
        RelativeLayout timeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dialog_video_program, null);
        dialog = new Dialog(this, R.style.MyDialog);
        dialog.setContentView(timeLayout);
        QvDeviceVideoProgramInfo info = programs.get(position);
        if (info != null) {
            String startTime = info.getStartTime();
            // Times are "HH:mm" strings split on the colon, so "08:30" gives hour 8 and minute 30.
            // If the entry is null, the pickers start from the values left by the previous dialog,
            // or 0.
            startHour = Integer.parseInt(startTime.split(":")[0]);
            startMinute = Integer.parseInt(startTime.split(":")[1]);
            String endTime = info.getEndTime();
            endHour = Integer.parseInt(endTime.split(":")[0]);
            endMinute = Integer.parseInt(endTime.split(":")[1]);
        }
        TimePicker startTimePicker = timeLayout.findViewById(R.id.tp_start);
        startTimePicker.setCurrentHour(startHour);
        startTimePicker.setCurrentMinute(startMinute);
        startTimePicker.setIs24HourView(true);
        // Each picker listener writes straight into the shared fields, so the save check reads
        // whatever the pickers last showed.
        startTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                startHour = hourOfDay;
                startMinute = minute;

            }
        });
        TimePicker endTimePicker = timeLayout.findViewById(R.id.tp_end);
        endTimePicker.setCurrentHour(endHour);
        endTimePicker.setCurrentMinute(endMinute);
        endTimePicker.setIs24HourView(true);
        endTimePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                endHour = hourOfDay;
                endMinute = minute;


            }
        });

        Button no = timeLayout.findViewById(R.id.no);
        no.setOnClickListener(view -> dismissDialog(dialog, view));
        Button yes = timeLayout.findViewById(R.id.bt_save);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the end time has to be later than the start time
                if (endHour < startHour || ((endHour == startHour) && (endMinute <= startMinute))) {
                    // Equal times are rejected as well: 08:30 to 08:30 shows the tip, while 08:30
                    // to 08:31 is accepted.
                    ToastHelper.showMessageRes(R.string.key_video_schedule_time_tip);
                } else {
                    QvDeviceVideoProgramInfo info = programs.get(position);
                    if (info == null) {
                        info = new QvDeviceVideoProgramInfo();
                    }
                    // Saving marks the entry with type 2 and sets its day to position + 1, so row
                    // 0 becomes day 1.
                    info.setType(2);
                    info.setDay(position + 1);
                    // Each part is padded to two digits, so hour 7 and minute 5 become "07:05",
                    // the same format that is parsed when the dialog opens.
                    info.setStartTime(String.format("%02d", startHour) + ":" + String.format("%02d", startMinute));
                    info.setEndTime(String.format("%02d", endHour) + ":" + String.format("%02d", endMinute));
                    // Replaces the item in the shared list in place; the adapter is then notified
                    // to redraw it.
                    programs.set(position, info);
                    dialog.dismiss();
                    programAdapter.notifyDataSetChanged();
                }
            }
        });

        dialog.show();
    }

    private static void dismissDialog(final Dialog dialog, View view) {
        dialog.dismiss();
    }
}
