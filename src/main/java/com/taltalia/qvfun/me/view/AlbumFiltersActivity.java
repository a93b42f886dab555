/*
 * Lets the user edit an AlbumSelectedParam received as the "album_filters_param" extra and returns
 * it under the same key with result code 101. initBindViews turns the param's device and file type
 * codes into four switch flags, and each switch click flips its flag and writes back a code
 * rebuilt by computeDeviceType or computeFileType. Both date views share one DatePickerDialog;
 * pickingStart tells showDatePicker which bounds to apply and tells updateSelectedDate which end
 * of the range to write. If the extra is missing, the main layout is hidden and nothing else is
 * set up.
 */
package com.taltalia.qvfun.me.view;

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
import com.taltalia.qvfun.me.bean.AlbumSelectedParam;
import com.taltalia.qvfun.me.contract.SharedContract;
import com.taltalia.qvfun.me.model.MeModel;
import com.taltalia.qvfun.me.presenter.DeviceSettingPresenter;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.widget.XRefreshView.utils.LogUtils;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

import es.golmar.g2callplus.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class AlbumFiltersActivity extends TitlebarBaseActivity implements SharedContract.SharedViewApi {

    @BindView(R.id.sv_vdp)
    MyOptionView svVdp;
    @BindView(R.id.sv_iot)
    MyOptionView svIot;
    @BindView(R.id.sv_video)
    MyOptionView svVideo;
    @BindView(R.id.sv_picture)
    MyOptionView svPicture;
    @BindView(R.id.sv_period)
    MyOptionView svPeriod;
    @BindView(R.id.tv_date_start)
    TextView tvStartTime;
    @BindView(R.id.tv_date_end)
    TextView tvEndTime;
    @BindView(R.id.ll_main)
    LinearLayout llMain;

    private boolean vdpEnabled;
    private boolean iotEnabled;
    private boolean videoEnabled;
    private boolean pictureEnabled;
    private AlbumSelectedParam selectedParam;
    private DatePickerDialog datePickerDialog;
    private String selectedDate;
    /**
     * Start and end times are kept in this format, and the text views show only the yyyy-MM-dd
     * part before the space.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    private boolean pickingStart;

    @Override
    public BasePresenter2 createPresenter() {
        return buildPresenter();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_filters));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_album_filters;
    }

    public SharedContract.SharedPresenterApi buildPresenter() {
        return new DeviceSettingPresenter(new MeModel(),this);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        // Without the param the method returns before the views are bound and before the dialog
        // exists, so onViewClick must not run on that path.
        selectedParam = getIntent().getParcelableExtra("album_filters_param");
        if(selectedParam == null){
            llMain.setVisibility(View.GONE);
            return;
        }
        initBindViews();
        Calendar calendar = Calendar.getInstance();
        // The dialog opens on today's date; showDatePicker moves it to the stored value before
        // each show.
        datePickerDialog = new DatePickerDialog(this,R.style.MyDatePickerDialogTheme,
                (view, year, monthOfYear, dayOfMonth) -> updateSelectedDate(view,year,monthOfYear,dayOfMonth),
                calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH));

    }

    /**
     * monthOfYear is zero-based, the same as Calendar.MONTH, so it is passed to calendar.set
     * unchanged.
     */
    private void updateSelectedDate(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
        Calendar calendar = Calendar.getInstance();
        if(pickingStart){
            // Start is pinned to 00:00:00 and end to 23:59:59, so the range covers the whole of
            // the end day.
            calendar.set(year,monthOfYear,dayOfMonth,0,0,0);
            selectedDate = dateFormat.format(calendar.getTime());
            selectedParam.setStartTime(selectedDate);
            tvStartTime.setText(selectedDate.split(" ")[0]);
        }else{
            calendar.set(year,monthOfYear,dayOfMonth,23,59,59);
            selectedDate = dateFormat.format(calendar.getTime());
            selectedParam.setEndTime(selectedDate);
            tvEndTime.setText(selectedDate.split(" ")[0]);
        }
        LogUtils.log("selectTime:"+year+":"+monthOfYear+":"+dayOfMonth+" "+selectedDate);
    }

    private void initBindViews() {
        // Worked codes: 0 turns on both flags, 1 only vdpEnabled, 2 only iotEnabled; -1 skips this
        // block and leaves both flags at their false default.
        if(selectedParam.getDeviceType() != -1){
            vdpEnabled = selectedParam.getDeviceType() != 2;
            iotEnabled = selectedParam.getDeviceType() != 1;
        }
        if(selectedParam.getFileType() != -1){
            // Code 1 gives pictures only and 2 gives videos only, matching computeFileType.
            videoEnabled = selectedParam.getFileType() != 1;
            pictureEnabled = selectedParam.getFileType() != 2;
        }
        svVdp.setSwitchStatus(vdpEnabled);
        svIot.setSwitchStatus(iotEnabled);
        svVideo.setSwitchStatus(videoEnabled);
        svPicture.setSwitchStatus(pictureEnabled);
        svPeriod.setOnSwitchStatusChangeListener(on -> setDateEnabled(on));
        svPeriod.setSwitchStatus(selectedParam.isPeriod());
        // Start and end times must be non-null here, because split is called on them directly.
        tvStartTime.setText(selectedParam.getStartTime().split(" ")[0]);
        tvEndTime.setText(selectedParam.getEndTime().split(" ")[0]);
    }

    private void setDateEnabled(boolean on) {
        tvStartTime.setEnabled(on);
        tvEndTime.setEnabled(on);
    }

    @OnClick({R.id.sv_vdp, R.id.sv_iot, R.id.sv_video, R.id.sv_picture, R.id.sv_period, R.id.tv_date_start, R.id.tv_date_end, R.id.bt_apply_filters})
    public void onViewClick(View view) {
        switch (view.getId()) {
            case R.id.sv_vdp:
                vdpEnabled = !vdpEnabled;
                svVdp.setSwitchStatus(vdpEnabled);
                // The code is rebuilt from both flags after each flip; with both on (0), turning
                // vdp off gives 2.
                selectedParam.setDeviceType(computeDeviceType());
                break;
            case R.id.sv_iot:
                iotEnabled = !iotEnabled;
                svIot.setSwitchStatus(iotEnabled);
                selectedParam.setDeviceType(computeDeviceType());
                break;
            case R.id.sv_video:
                videoEnabled = !videoEnabled;
                svVideo.setSwitchStatus(videoEnabled);
                selectedParam.setFileType(computeFileType());
                break;
            case R.id.sv_picture:
                pictureEnabled = !pictureEnabled;
                svPicture.setSwitchStatus(pictureEnabled);
                selectedParam.setFileType(computeFileType());
                break;
            case R.id.sv_period:
                // The period state lives only on the param, with no local flag as the other
                // switches have.
                selectedParam.setPeriod(!selectedParam.isPeriod());
                svPeriod.setSwitchStatus(selectedParam.isPeriod());
                break;
            case R.id.tv_date_start:
                // pickingStart must be set before showDatePicker, which reads it to choose the
                // bounds, and updateSelectedDate reads it later when the date is confirmed.
                pickingStart = true;
                showDatePicker(selectedParam.getStartTime());
                break;
            case R.id.tv_date_end:
                pickingStart = false;
                showDatePicker(selectedParam.getEndTime());
                break;
            case R.id.bt_apply_filters:
                Intent intent = new Intent();
                intent.putExtra("album_filters_param",selectedParam);
                // The caller must read result code 101 and the same "album_filters_param" key to
                // get the edited param.
                this.setResult(101,intent);
                finish();
                break;
        }
    }

    /**
     * Receives either the start or the end time, depending on which view was clicked.
     */
    private void showDatePicker(String startTime) {
        int year,month,day;
        // An empty value leaves the dialog on whatever date it last showed.
        if(!TextUtils.isEmpty(startTime)){
            Calendar today = TimeUtils.toCalendar(new Date(TimeUtils.toMillis(startTime)));
            year = today.get(Calendar.YEAR);
            month = today.get(Calendar.MONTH);
            day = today.get(Calendar.DAY_OF_MONTH);
            datePickerDialog.updateDate(year,month,day);
        }
        if(pickingStart){
            // The dialog is shared, so both bounds are set on each show; a fresh DatePicker
            // supplies the platform's default bound to undo the limit set for the other end.
            datePickerDialog.getDatePicker().setMinDate(new DatePicker(this).getMinDate());
            // A start date later than the current end time cannot be picked, and at 405 an end
            // date earlier than the start time cannot be picked.
            datePickerDialog.getDatePicker().setMaxDate(TimeUtils.toMillis(selectedParam.getEndTime()));
        }else{
            datePickerDialog.getDatePicker().setMinDate(TimeUtils.toMillis(selectedParam.getStartTime()));
            datePickerDialog.getDatePicker().setMaxDate(new DatePicker(this).getMaxDate());
        }
        datePickerDialog.show();
    }

    // 0: both, 1: VDP only, 2: IoT only, -1: none
    private int computeDeviceType() {
        // Worked cases: vdp off and iot on gives 2, vdp on and iot off gives 1, and both off falls
        // through to -1.
        if(vdpEnabled && iotEnabled){
            return 0;
        }else if(!vdpEnabled && iotEnabled){
            return 2;
        }else if(vdpEnabled){
            return 1;
        }else{
            return -1;
        }
    }

    // 0: both, 1: pictures only, 2: videos only, -1: none
    private int computeFileType() {
        // Worked cases: video off and picture on gives 1, video on and picture off gives 2.
        if(videoEnabled && pictureEnabled){
            return 0;
        }else if(!videoEnabled && pictureEnabled){
            return 1;
        }else if(videoEnabled){
            return 2;
        }else{
            return -1;
        }
    }
}
