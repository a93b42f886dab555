/*
 * Shows shortcut settings for a device's sub-devices in a vertical RecyclerView. initData builds
 * the DeviceShortcutAdapter and attaches it, and loadData then opens the SubDevicePresenter. The
 * presenter pushes attachment info into the adapter through showAttachmentInfo and asks for a
 * redraw through showRefreshing. A tapped sub-device goes back to the presenter's
 * onSubDeviceSelected.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.device.manage.adapter.DeviceShortcutAdapter;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.SubDeviceAttachmentContract;
import com.taltalia.qvfun.device.manage.model.SubDeviceDeleteModel;
import com.taltalia.qvfun.device.manage.presenter.SubDevicePresenter;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;

import es.golmar.g2callplus.R;

public class DeviceShortcutSettingActivity extends BaseDeviceActivity implements SubDeviceAttachmentContract.View2 {

    @BindView(R.id.rv_shortcut_list)
    RecyclerView rvList;

    /**
     * Created in initData. showAttachmentInfo and showRefreshing dereference it, so the presenter
     * must not call them before initData has run.
     */
    private DeviceShortcutAdapter adapter;

    @Override
    public BasePresenter2 createBasePresenter() {
        return createPresenter();
    }

    public SubDeviceAttachmentContract.Presenter createPresenter() {
        return new SubDevicePresenter(new SubDeviceDeleteModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_shortcut_setting;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showTitleSnackbar(getString(R.string.key_shortcut));
        adapter = new DeviceShortcutAdapter();
        // Item taps arrive as SubDevice objects and go straight to the presenter; the activity
        // keeps no selection of its own.
        adapter.setOnItemClickListener(this::onDeviceClick);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvList.setLayoutManager(layoutManager);
        rvList.setAdapter(adapter);
    }

    private void onDeviceClick(SubDevice device) {
        ((SubDeviceAttachmentContract.Presenter) getPresenter()).onSubDeviceSelected(device);
    }

    @Override
    public void loadData() {
        // The base loadData runs before the presenter is opened.
        super.loadData();
        ((SubDeviceAttachmentContract.Presenter) getPresenter()).onOpen();
    }

    @Override
    public void showAttachmentInfo(DeviceAttachmentInfo info) {
        adapter.setAttachmentInfo(info);
    }

    /**
     * Redraws every row, relying on the adapter already holding the info set through
     * showAttachmentInfo.
     */
    @Override
    public void showRefreshing() {
        adapter.notifyDataSetChanged();
    }
}
