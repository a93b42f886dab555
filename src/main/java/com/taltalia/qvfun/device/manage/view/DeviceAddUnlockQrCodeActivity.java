/*
 * Form for creating a new unlock QR code, or for showing an existing one so it can be renamed or
 * deleted. setListeners picks the mode by whether the intent carries a code. With none, setupForm
 * fills in default values and calls the presenter's showEmptyView. With a code, it fills the
 * fields from that code and locks every input except the name. OK either submits a use count and a
 * validity in minutes together with the channel list, or sends a rename. The presenter answers
 * through onItemsLoaded, onRenameConfirm, onCreateClick and onRefresh, and every one of them
 * except onItemsLoaded closes the screen.
 */
package com.taltalia.qvfun.device.manage.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.e.util.Logger;
import com.taltalia.e.util.TimeUtils;
import com.taltalia.qvfun.device.manage.adapter.QrCodeAdapter;
import com.taltalia.qvfun.device.manage.adapter.UnlockQrCodeAdapter;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.QrCodeContract;
import com.taltalia.qvfun.device.manage.model.QrCodeManageModel;
import com.taltalia.qvfun.device.manage.model.bean.UnlockQrCodeBean;
import com.taltalia.qvfun.device.manage.presenter.UnlockQrCodePresenter2;
import com.taltalia.qvfun.publico.entity.UnlockQrCodeList;
import com.taltalia.qvfun.publico.widget.BottomLoopDialog;
import com.taltalia.qvweb.device.entity.QvDeviceUnlockQrCodeInfo;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceAddUnlockQrCodeActivity extends BaseDeviceActivity implements QrCodeContract.View2 {

    @BindView(R.id.ll_all_unlock)
    LinearLayout llAllUnlock;
    @BindView(R.id.rv_channel_list)
    RecyclerView rvChannelList;
    @BindView(R.id.bt_delete)
    Button btDelete;
    @BindView(R.id.et_qr_code_name)
    EditText etQrCodeName;
    @BindView(R.id.et_qr_code_limited)
    EditText etQrCodeUseNum;
    @BindView(R.id.iv_unlimited)
    ImageView ivUnlimited;
    @BindView(R.id.iv_forever)
    ImageView ivForever;
    @BindView(R.id.tv_qr_code_validity_day)
    TextView tvDay;
    @BindView(R.id.tv_qr_code_validity_hour)
    TextView tvHour;
    @BindView(R.id.tv_qr_code_validity_minute)
    TextView tvMinute;
    @BindView(R.id.cl_time)
    ConstraintLayout clTime;


    /**
     * Built in setListeners around channelList, which onItemsLoaded refills in place.
     */
    private UnlockQrCodeAdapter adapter;
    /**
     * Given to the adapter and passed whole to the presenter on submit, so it is cleared and
     * refilled rather than reassigned.
     */
    private List<UnlockQrCodeBean> channelList = new ArrayList<>();
    /**
     * Null in create mode, and set from the intent extra in edit mode.
     */
    private QvDeviceUnlockQrCodeInfo.QrCode qrCode;
    private BottomLoopDialog validityPicker;
    private List<String> dayList = new ArrayList<>();
    private List<String> hourList = new ArrayList<>();
    private List<String> minuteList = new ArrayList<>();
    /**
     * When true, the use count is sent as -1 and the count field is disabled.
     */
    private boolean unlimitedSelected;
    /**
     * When true, the validity is sent as -1 minutes and the time fields are disabled.
     */
    private boolean foreverSelected;
    /**
     * Set by setupForm; it decides whether OK renames the code or submits a new one.
     */
    private boolean isEdit;

    @Override
    public BasePresenter2 createPresenter() {
        return newPresenter();
    }

    public QrCodeContract.Presenter newPresenter() {
        return new UnlockQrCodePresenter2(new QrCodeManageModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_unlock_qr_code;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvChannelList.setLayoutManager(layoutManager);
        // Caps the code name at 20 characters.
        etQrCodeName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        validityPicker = new BottomLoopDialog(this);
        // Each list starts at 0, so a picker index equals the value it shows: 30 day entries (0 to
        // 29), 24 hours and 60 minutes.
        fillRange(0, 29, dayList);
        fillRange(0, 23, hourList);
        fillRange(0, 59, minuteList);
        validityPicker.setItems(dayList, hourList, minuteList);
        // The picker reports indexes, and showValidity turns them back into the list strings.
        validityPicker.setOnClickListener((day,hour,minute)->{
            showValidity(day,hour,minute);
        });
    }

    private void showValidity(int day, int hour, int minute) {
        tvDay.setText(dayList.get(day));
        tvHour.setText(hourList.get(hour));
        tvMinute.setText(minuteList.get(minute));
    }

    /**
     * Appends min through max inclusive, e.g. 0 and 23 give 24 entries.
     */
    private void fillRange(int min, int max, List<String> dest) {
        for (int i = min; i <= max; i++) {
            dest.add(String.valueOf(i));
        }
    }

    @Override
    public void setListeners() {
        super.setListeners();
        qrCode = UnlockQrCodeList.getQvDeviceUnlockQrCode(getIntent().getStringExtra("intent_unlock_qr_code_info"));
        // The adapter's second argument is true only in create mode.
        adapter = new UnlockQrCodeAdapter(channelList, qrCode == null);
        showTitleSnackbar(getString(qrCode == null ? R.string.key_new_unlock_qr_code : R.string.key_modify_unlock_qr_code));
        rvChannelList.setAdapter(adapter);
        setupForm();
    }

    private void setupForm() {
        if (qrCode == null) {
            // Create-mode defaults: one use, valid for 0 days, 0 hours and 5 minutes.
            etQrCodeUseNum.setText(String.valueOf(1));
            tvMinute.setText(String.valueOf(5));
            tvHour.setText(String.valueOf(0));
            tvDay.setText(String.valueOf(0));
            ((QrCodeContract.Presenter) getPresenter()).showEmptyView();
            setInputsEnabled(true);
            isEdit = false;
            etQrCodeUseNum.setInputType(InputType.TYPE_CLASS_NUMBER);
            btDelete.setVisibility(View.GONE);
        } else {
            btDelete.setVisibility(View.VISIBLE);
            ((QrCodeContract.Presenter) getPresenter()).showQrCodeDetail(qrCode);
            // In edit mode the count and validity come from the stored code and cannot be changed;
            // only the name stays editable.
            setInputsEnabled(false);
            // The count text is the same one the list screen shows: either exactly the unlimited
            // label, or a number followed by one separating character and then the times label.
            CharSequence countStr = QrCodeAdapter.describeUnlockCounts(this, qrCode);
            String unlimited = getString(R.string.key_unlimited);
            if (unlimited.equals(countStr.toString())) {
                unlimitedSelected = true;
                updateUnlimitedView();
            }else {
                etQrCodeUseNum.setInputType(InputType.TYPE_NULL);
                int subIndex = countStr.toString().indexOf(getString(R.string.key_times));
                // Keeps the text up to one character before the times label, e.g. with the label
                // at index 3, substring(0, 2) keeps the first two characters; with no label, the
                // field is left empty.
                etQrCodeUseNum.setText(subIndex==-1?"":countStr.toString().substring(0,subIndex-1));
            }
            // A stored time of -1 marks a code that never expires, the same -1 that
            // submitNewQrCode sends for forever.
            if (qrCode.getTimes() ==-1){
                foreverSelected = true;
                updateForeverView();
            }else {
                // Works out the remaining validity in whole minutes: the stored time is a duration
                // in minutes from the start time, and one minute is added after the integer
                // division so that a partly used minute still shows.
                long startDateTime = TimeUtils.toMillis(qrCode.getStartTime());
                long durationMils = qrCode.getTimes()*60*1000L;
                long endDateTime = startDateTime+durationMils;
                long currentTime = System.currentTimeMillis();
                // E.g. a 90-minute code checked 30 minutes after its start leaves 60 minutes: time
                // = 61, day = 61/1440 = 0, hour = 61/60 = 1, minute = 61 - 60 = 1.
                long time = (endDateTime-currentTime)/(60*1000)+1;
                int timeSecond = (int) time;
                int day = timeSecond/(24*60);
                int hourMillis = day*24*60;
                int hour = (int) (time-hourMillis)/60;
                int minuteMillis = day*24*60+hour*60;
                int minute = timeSecond - minuteMillis;
                Logger.print("currenttime:"+System.currentTimeMillis()+"startTime:"+startDateTime+"time:"+time+"day:"+day+"hour:"+hour+"minute:"+minute);
                // An expired code gives negative parts, and these are shown as 0.
                tvDay.setText(String.valueOf(Math.max(day,0)));
                tvHour.setText(String.valueOf(Math.max(hour,0)));
                tvMinute.setText(String.valueOf(Math.max(minute,0)));
            }
            etQrCodeName.setText(qrCode.getQrCodeName());
            // setSelection puts the cursor after the name; if it fails, for example on a null
            // name, the error is logged and the form still opens.
            try {
                etQrCodeName.setSelection(qrCode.getQrCodeName().length());
            } catch (Exception e) {
                Logger.printException(e);
            }
            isEdit = true;
        }
    }

    @OnClick({R.id.bt_delete, R.id.bt_ok,R.id.cl_time, R.id.iv_unlimited, R.id.iv_forever})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The delete button is visible only in edit mode, where qrCode is set.
            case R.id.bt_delete:
                ((QrCodeContract.Presenter) getPresenter()).showError(qrCode.getQrCodeInfo());
                break;
            case R.id.bt_ok:
                // An empty name blocks both creating and renaming.
                if (etQrCodeName.getText().toString().length() < 1) {
                    showToast(R.string.key_no_name_hint);
                    return;
                }
                if (isEdit) {
                    ((QrCodeContract.Presenter) getPresenter()).showRenameDialog(qrCode, etQrCodeName.getText().toString());
                } else {
                    submitNewQrCode();
                }

                break;
            // Opens the picker at the values now shown; since the lists start at 0, each value is
            // also its index, and an empty field counts as 0.
            case R.id.cl_time:
                String day = tvDay.getText().toString();
                int dayInt = day.equals("")?0:Integer.parseInt(day);
                String hour = tvHour.getText().toString();
                int hourInt = hour.equals("")?0:Integer.parseInt(hour);
                String minute = tvMinute.getText().toString();
                int minuteInt = minute.equals("")?0:Integer.parseInt(minute);
                validityPicker.setPositions(dayInt,hourInt,minuteInt);
                validityPicker.show();
                break;
            case R.id.iv_unlimited:
                // Toggling only flips the flag and redraws; the value is read when the form is
                // submitted.
                unlimitedSelected = !unlimitedSelected;
                updateUnlimitedView();
                break;
            case R.id.iv_forever:
                foreverSelected = !foreverSelected;
                updateForeverView();
                break;
        }
    }

    @Override
    public void onItemsLoaded(List<UnlockQrCodeBean> channels) {
        // Refills the list the adapter was built with instead of replacing it.
        channelList.clear();
        channelList.addAll(channels);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRenameConfirm(QvDeviceUnlockQrCodeInfo.QrCode finalQrCode, String text) {
        showToast(R.string.key_create_success);
        Intent intent = new Intent();
        intent.putExtra("intent_share_unlock_qr_code_info_qr_code", finalQrCode);
        // Result code 0 carries the updated code back to the caller in the share extra.
        setResult(0, intent);
        finish();

    }

    @Override
    public void onCreateClick() {
        showToast(R.string.key_thumbnail_delete_success);
        // Reopens the code list for the same device info and closes this form.
        openActivity(DeviceUnlockQrCodeActivity.class, (intent) -> {
            intent.putExtra("intent_unlock_qr_code_info", qrCode.getQrCodeInfo());
        });
        finish();
    }

    @Override
    public void onRefresh() {
        showToast(R.string.key_modify_success);
        finish();
    }

    private void updateUnlimitedView() {
        ivUnlimited.setImageResource(unlimitedSelected?R.drawable.btn_switch_on:R.drawable.btn_switch_off);
        etQrCodeUseNum.setEnabled(!unlimitedSelected);
    }

    private void updateForeverView() {
        ivForever.setImageResource(foreverSelected?R.drawable.btn_switch_on:R.drawable.btn_switch_off);
        clTime.setEnabled(!foreverSelected);
        tvDay.setEnabled(!foreverSelected);
        tvHour.setEnabled(!foreverSelected);
        tvMinute.setEnabled(!foreverSelected);
    }

    /**
     * Works out the request values: times is the use count, or -1 for unlimited; totalMinute is
     * the validity in minutes, or -1 for forever.
     */
    private void submitNewQrCode() {
        int times = 0;
        int totalMinute = -1;
        if (unlimitedSelected) {
            times = -1;
        }else {
            String str = etQrCodeUseNum.getText().toString();
            times = str.equals("")?0:Integer.parseInt(str);
        }

        if (!foreverSelected) {
            String day = tvDay.getText().toString();
            int dayInt = day.equals("")?0:Integer.parseInt(day);
            // E.g. 1 day, 2 hours and 5 minutes give 1440 + 120 + 5 = 1565 minutes.
            totalMinute = dayInt*24*60;
            String hour = tvHour.getText().toString();
            int hourInt = hour.equals("")?0:Integer.parseInt(hour);
            totalMinute = totalMinute + hourInt*60;
            String minute = tvMinute.getText().toString();
            int minuteInt = minute.equals("")?0:Integer.parseInt(minute);
            totalMinute = totalMinute + minuteInt;
        }

        // A zero use count or a zero validity is rejected with a toast, while the -1 markers pass
        // through.
        if (times == 0 || totalMinute == 0) {
            showToast(R.string.key_add_qr_code_input_error);
        } else {
            String codeName = etQrCodeName.getText().toString();
            ((QrCodeContract.Presenter) getPresenter()).showQrCodeItems(codeName,times,totalMinute,channelList);
        }

    }

    /**
     * Covers all the count and validity controls but not the name field or OK, so edit mode can
     * still rename.
     */
    private void setInputsEnabled(boolean isEnabled) {
        etQrCodeUseNum.setEnabled(isEnabled);
        ivUnlimited.setEnabled(isEnabled);
        ivForever.setEnabled(isEnabled);
        tvDay.setEnabled(isEnabled);
        tvHour.setEnabled(isEnabled);
        tvMinute.setEnabled(isEnabled);
        clTime.setEnabled(isEnabled);
    }

}
