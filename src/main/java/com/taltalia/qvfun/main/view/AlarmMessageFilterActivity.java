/*
 * Lets the user edit an AlarmMessageFilterParam received in the intent extra
 * alarm_message_filters_param and hand it back. setListeners loads the param and mirrors its three
 * type switches and its period switch into the views. It also builds one DatePickerDialog that
 * both date fields share; the selectingStart flag, set on each date click, tells onDateSet which
 * bound to write. Every click writes straight into filterParam, and the apply button returns it
 * with result code 101 and finishes.
 */
package com.taltalia.qvfun.main.view;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.e.util.TimeUtils;
import com.taltalia.qvfun.main.bean.AlarmMessageFilterParam;
import com.taltalia.qvfun.main.contract.MainContract;
import com.taltalia.qvfun.main.impl.MainModelImpl;
import com.taltalia.qvfun.main.presenter.GuidePresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.widget.XRefreshView.utils.DebugLogger;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

import es.golmar.g2callplus.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AlarmMessageFilterActivity extends TitlebarBaseActivity implements MainContract.MainView {

    @BindView(R.id.sv_vdp)
    MyOptionView svCall;
    @BindView(R.id.sv_iot)
    MyOptionView svFangQu;
    @BindView(R.id.sv_video)
    MyOptionView svMotion;
    @BindView(R.id.sv_period)
    MyOptionView svPeriod;
    @BindView(R.id.tv_date_start)
    TextView tvStartTime;
    @BindView(R.id.tv_date_end)
    TextView tvEndTime;
    @BindView(R.id.ll_main)
    LinearLayout llMain;
    private AlarmMessageFilterParam filterParam;
    /**
     * Pattern the start and end strings are read and written in; the fixed English locale keeps
     * the output independent of the device locale.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    private DatePickerDialog datePicker;
    private String selectedTime;
    /**
     * True while the picker is editing the start date and false for the end date; both
     * showDatePicker and onDateSet read it.
     */
    private boolean selectingStart;
    /**
     * Local mirrors of the three type switches, seeded from filterParam in setupFilters and
     * flipped on each click.
     */
    private boolean vdpEnabled;
    private boolean iotEnabled;
    private boolean videoEnabled;

    @Override
    public BasePresenter2 createPresenter() {
        return buildPresenter();
    }


    public MainContract.MainPresenter buildPresenter() {
        return new GuidePresenter(new MainModelImpl(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_filters));
    }

    @Override
    public void setListeners() {
        super.setListeners();
        filterParam = getIntent().getParcelableExtra("alarm_message_filters_param");
        // Without a param the filter form is hidden and the method returns before the date picker
        // is built, so datePicker stays null.
        if (filterParam == null) {
            llMain.setVisibility(View.GONE);
            return;
        }
        setupFilters();

        Calendar calendar = Calendar.getInstance();
        // The dialog opens on today's date; showDatePicker moves it to the stored time before each
        // show.
        datePicker = new DatePickerDialog(this, R.style.MyDatePickerDialogTheme, this::onDateSet, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    private void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        if (selectingStart) {
            // A start date covers the whole day from 00:00:00 and an end date runs to 23:59:59, so
            // picking the same day for both still spans that full day.
            calendar.set(year, monthOfYear, dayOfMonth, 0, 0, 0);
            selectedTime = dateFormat.format(calendar.getTime());
            filterParam.setStartTime(selectedTime);
            // Only the text before the space, the yyyy-MM-dd part, is shown.
            tvStartTime.setText(selectedTime.split(" ")[0]);
        } else {
            calendar.set(year, monthOfYear, dayOfMonth, 23, 59, 59);
            selectedTime = dateFormat.format(calendar.getTime());
            filterParam.setEndTime(selectedTime);
            tvEndTime.setText(selectedTime.split(" ")[0]);
        }
        DebugLogger.d("selectTime:" + year + ":" + monthOfYear + ":" + dayOfMonth + " " + selectedTime);
    }

    private void setupFilters() {
        vdpEnabled = filterParam.getSelectCall();
        iotEnabled = filterParam.getSelectAlarm();
        videoEnabled = filterParam.getSelectMotion();
        svCall.setSwitchStatus(vdpEnabled);
        svFangQu.setSwitchStatus(iotEnabled);
        svMotion.setSwitchStatus(videoEnabled);
        // The period switch controls whether the two date fields accept input.
        svPeriod.setOnSwitchStatusChangeListener(this::setTimeRangeEnabled);
        svPeriod.setSwitchStatus(filterParam.getPeriod());
        tvStartTime.setText(filterParam.getStartTime().split(" ")[0]);
        tvEndTime.setText(filterParam.getEndTime().split(" ")[0]);
    }

    private void setTimeRangeEnabled(boolean enabled) {
        tvStartTime.setEnabled(enabled);
        tvEndTime.setEnabled(enabled);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_alarm_message_filters;
    }

    @OnClick({R.id.bt_apply_filters, R.id.sv_vdp, R.id.sv_video, R.id.sv_iot, R.id.tv_date_start, R.id.tv_date_end, R.id.sv_period})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.bt_apply_filters:
                Intent intent = new Intent();
                intent.putExtra("alarm_message_filters_param", filterParam);
                // The caller reads the edited param from result code 101 and the same extra key it
                // was sent in.
                setResult(101, intent);
                finish();
                break;
            case R.id.sv_vdp:
                vdpEnabled = !vdpEnabled;
                svCall.setSwitchStatus(vdpEnabled);
                filterParam.setSelectCall(vdpEnabled);
                break;
            case R.id.sv_video:
                videoEnabled = !videoEnabled;
                svMotion.setSwitchStatus(videoEnabled);
                filterParam.setSelectMotion(videoEnabled);
                break;
            case R.id.sv_iot:
                iotEnabled = !iotEnabled;
                svFangQu.setSwitchStatus(iotEnabled);
                filterParam.setSelectAlarm(iotEnabled);
                break;
            case R.id.tv_date_start:
                selectingStart = true;
                showDatePicker(filterParam.getStartTime());
                break;
            case R.id.tv_date_end:
                selectingStart = false;
                showDatePicker(filterParam.getEndTime());
                break;
            case R.id.sv_period:
                // Unlike the other switches, the period state has no mirror field and is flipped
                // directly on filterParam.
                filterParam.setPeriod(!filterParam.getPeriod());
                svPeriod.setSwitchStatus(filterParam.getPeriod());
                break;
        }
    }

    private void showDatePicker(String time) {
        // An empty stored time leaves the picker on whatever date it last showed.
        if (!TextUtils.isEmpty(time)) {
            Calendar cal = TimeUtils.toCalendar(new Date(TimeUtils.toMillis(time)));
            datePicker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        }
        if (selectingStart) {
            // The single DatePicker keeps its bounds between shows. So the free end is reset to
            // the defaults of a fresh DatePicker, while the other end is capped by the opposite
            // date, keeping start no later than end.
            datePicker.getDatePicker().setMinDate(new DatePicker(this).getMinDate());
            datePicker.getDatePicker().setMaxDate(TimeUtils.toMillis(filterParam.getEndTime()));
        } else {
            datePicker.getDatePicker().setMinDate(TimeUtils.toMillis(filterParam.getStartTime()));
            datePicker.getDatePicker().setMaxDate(new DatePicker(this).getMaxDate());
        }

        datePicker.show();
    }
}
