/*
 * Screen that asks for a smart switch to be added to one room of the current device and shows how
 * the attempt turns out. setListeners reads a room index from the intent, looks the room up in
 * device.getSmartSwitchInfo() and asks the presenter to start with showRoom. The presenter then
 * calls back onRoomSelected while it waits, refreshSwitches when the attempt fails, or
 * onSwitchToggled when it succeeds, which moves on to naming the switch.
 */
package com.taltalia.qvfun.device.manage.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.SmartSwitchContract;
import com.taltalia.qvfun.device.manage.model.SmartSwitchModel;
import com.taltalia.qvfun.device.manage.presenter.SmartSwitchRoomPresenter;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

import es.golmar.g2callplus.R;

public class DeviceAddSmartSwitchQueryActivity extends BaseDeviceActivity implements SmartSwitchContract.View2 {

    @BindView(R.id.iv_query_icon)
    ImageView ivQueryIcon;
    @BindView(R.id.tv_query_hint)
    TextView tvQueryHint;
    @BindView(R.id.tv_time)
    TextView tvQueryTime;
    @BindView(R.id.rl_query_state)
    RelativeLayout rlQueryState;
    private QvDeviceSmartSwitchInfo.Room room;
    /**
     * -1 means no index arrived in the intent; then, or when the index finds no room, setListeners
     * returns before the presenter is started.
     */
    private int roomIndex = -1;

    @Override
    public BasePresenter2 createPresenter() {
        return newPresenter();
    }

    public SmartSwitchContract.Presenter newPresenter() {
        return new SmartSwitchRoomPresenter(new SmartSwitchModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_add_smart_switch_query;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void setListeners() {
        roomIndex = getIntent().getIntExtra("intent_room_info",-1);
        if (roomIndex == -1) return;
        room = device.getSmartSwitchInfo().getRoom(roomIndex);
        if (room == null) return;
        showTitleSnackbar(getString(R.string.key_add_switch));
        ((SmartSwitchContract.Presenter) getPresenter()).showRoom(room);
    }

    @OnClick({R.id.tv_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The time text is enabled only after refreshSwitches, so this tap restarts the
            // attempt for the same room after a failure.
            case R.id.tv_time:
                //再来一次
                ((SmartSwitchContract.Presenter) getPresenter()).showRoom(room);
                break;
        }
    }

    /**
     * Despite the parameter name, the value is shown as a seconds count, e.g. 30 becomes "30s",
     * and the retry text stays disabled meanwhile.
     */
    @Override
    public void onRoomSelected(int room) {
        ivQueryIcon.setImageResource(R.drawable.add_switch);
        tvQueryHint.setText(R.string.key_query_add_switch_hint);
        tvQueryTime.setEnabled(false);
        tvQueryTime.setText(String.valueOf(room)+ "s");
    }

    /**
     * Failure state: swaps in the failed icon and hint, and turns the time text into a tappable
     * retry label.
     */
    @Override
    public void refreshSwitches() {
        ivQueryIcon.setImageResource(R.drawable.add_switch_failed);
        tvQueryHint.setText(R.string.key_add_switch_failed);
        tvQueryTime.setEnabled(true);
        tvQueryTime.setText(R.string.key_retry);
    }

    @Override
    public void onSwitchToggled(int index) {
        // Hands the room and the switch index to the naming screen, then closes this one so that
        // going back skips the query.
        openActivity(DeviceModifySmartSwitchNameActivity.class,(intent)->{
            putRoomExtras(index, intent);
        });
        finish();
    }

    private void putRoomExtras(int index, Intent intent) {
        // Passes the room number, as this screen reads it, and the switch number as a second extra.
        intent.putExtra("intent_room_info",room.getNumber());
        intent.putExtra("intent_room_switch_info",index);
    }
}
