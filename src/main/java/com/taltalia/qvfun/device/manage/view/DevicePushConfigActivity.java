/*
 * Lets the user pick which device channels send alarm pushes. Channel names from the device fill a
 * selectable list. On start and on pull-to-refresh, the ChannelAlarmPresenter loads the current
 * status and reports each channel through onAlarmStatusChanged. The select-all row and the adapter
 * keep allChecked in step: the adapter reports whether all rows are selected, and tapping the row
 * asks for the opposite. Save sends the selected positions to the presenter.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.AlarmStatusContract;
import com.taltalia.qvfun.device.manage.model.DeviceAlarmStatusModel;
import com.taltalia.qvfun.device.manage.presenter.ChannelAlarmPresenter;
import com.taltalia.qvfun.publico.adapter.StringSelectAdapter;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.util.ImageUtils;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.List;

public class DevicePushConfigActivity extends BaseDeviceActivity implements AlarmStatusContract.View2{

    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.srl_main)
    SwipeRefreshLayout srlMain;
    @BindView(R.id.tv_all)
    TextView tvAll;
    private StringSelectAdapter channelAdapter;
    /**
     * Last select-all state reported by the adapter. It drives the toggle icon and what the next
     * tap asks for.
     */
    private boolean allChecked;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_push_config;
    }

    @Override
    public BasePresenter2 createPresenter() {
        return buildPresenter();
    }

    public AlarmStatusContract.Presenter buildPresenter() {
        return new ChannelAlarmPresenter(new DeviceAlarmStatusModel(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_alarm_settings));
        // Names are added in channel-list order, so a row's position serves as its channel index
        // in onAlarmStatusChanged and on save.
        List<String> data = new ArrayList<>(device.getChannelNum());
        for (Channel channel : device.getChannelList()) {
            data.add(channel.getName());
        }
        channelAdapter = new StringSelectAdapter(data);
        rvList.setAdapter(channelAdapter);
        rvList.setLayoutManager(new LinearLayoutManager(activity));
    }

    @Override
    public void initViews() {
        super.initViews();
        srlMain.setOnRefreshListener(() -> requestRefresh());
        // channelAdapter is created in initData, so it must exist by the time this runs.
        channelAdapter.setSelectAllListener((isAllSelected) -> setAllChecked(isAllSelected));
    }

    private void requestRefresh() {
        ((AlarmStatusContract.Presenter) getPresenter()).showAlarmStatus();
    }

    private void setAllChecked(boolean allChecked) {
        this.allChecked = allChecked;
        ImageUtils.setSwitchIcon(tvAll, this.allChecked);
    }

    @Override
    public void setListeners() {
        super.setListeners();
        ((AlarmStatusContract.Presenter) getPresenter()).showAlarmStatus();
    }

    @OnClick({R.id.bt_save, R.id.tv_all})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_all:
                // Asks for the opposite of the current state. The icon changes only when the
                // adapter reports back through setSelectAllListener.
                channelAdapter.selectAll(!allChecked);
                break;
            case R.id.bt_save:
                ((AlarmStatusContract.Presenter) getPresenter()).showAlarmStatusSet(channelAdapter.getSelectedPositions());
                break;
            default:
                break;
        }
    }

    // AlarmStatusContract.View2
    @Override
    public void onAlarmStatusChanged(int ch, boolean isChecked) {
        // ch is the row position, and only that row is redrawn.
        channelAdapter.setSelected(ch, isChecked);
        channelAdapter.notifyItemChanged(ch);
    }

    @Override
    public void setRefreshing(boolean show) {
        // Shows or hides the pull-to-refresh spinner on request.
        srlMain.setRefreshing(show);
    }

    @Override
    public void onAlarmStatusRefresh() {
        showTitleSnackbar(R.string.key_modify_success);
    }

}
