/*
 * Lists a device's sub channels together with a thumbnail entry, opens the thumbnail setting
 * screen from that entry, and renames sub devices through an edit dialog. The list is built in
 * setListeners after the base class has run its own setup. It is refilled from the device field on
 * every resume and after a successful rename. Name changes go to the presenter made in
 * buildPresenter, which reports back through showRenameSuccess, showEncodeNotSupported and
 * refreshSubDeviceList.
 */
package com.taltalia.qvfun.device.manage.view;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.device.manage.adapter.SubChannelAdapter;
import com.taltalia.qvfun.device.manage.contract.SubDeviceNameContract;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.model.SubDevicePasswordModel;
import com.taltalia.qvfun.device.manage.presenter.DeviceNamePresenter2;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;
import com.taltalia.qvfun.publico.widget.MessageEditDialog;

import es.golmar.g2callplus.R;

public class DeviceThumbnailAndLabelsActivity extends BaseDeviceActivity implements SubDeviceNameContract.View2 {
    @BindView(R.id.rv_sub_channel_list)
    RecyclerView rvSubChannel;

    private SubChannelAdapter adapter;

    @Override
    public BasePresenter2 createPresenter() {
        return buildPresenter();
    }

    public SubDeviceNameContract.Presenter buildPresenter() {
        return new DeviceNamePresenter2(new SubDevicePasswordModel(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_device_setting_thumbnail));
    }

    @Override
    public void setListeners() {
        super.setListeners();
        initSubChannelList();
    }

    private void initSubChannelList() {
        adapter = new SubChannelAdapter(this);
        adapter.setOnItemClickListener(new SubChannelAdapter.OnSubItemClickListener() {
            @Override
            public void onThumbnailClick() {
                openActivity(DeviceThumbnailSettingActivity.class);
            }

            @Override
            public void onSubDeviceClick(SubDevice subDevice) {
                // The dialog opens prefilled with the sub device's current name; save reads it
                // back in submitName, while cancel only dismisses.
                MessageEditDialog dialog = new MessageEditDialog(activity);
                dialog.setTitle(R.string.key_device_manager_modify_name);
                dialog.setHintRes(R.string.key_device_name);
                dialog.setInputFilter(60, "[<>]");
                dialog.setEditContent(subDevice.getName());
                dialog.setIconRes(R.drawable.me_account_name);
                dialog.setConfirmButtonRes(R.string.key_save, () -> submitName(dialog, subDevice));
                dialog.setCancelButtonRes(R.string.key_cancel, dialog::dismiss);
                dialog.show();
            }

            private void submitName(MessageEditDialog dialog, SubDevice subDevice) {
                // Trimming first makes a name of only spaces count as empty; in that case save
                // returns before dismiss, so the dialog stays open with its text.
                String name = dialog.getText().trim();
                if (TextUtils.isEmpty(name)) return;
                dialog.dismiss();
                // Sub devices of type 999 send the typed name to the presenter's onDelete; every
                // other type goes to onRename together with the sub device itself.
                if (subDevice.getType() == 999) {
                    ((SubDeviceNameContract.Presenter) getPresenter()).onDelete(name);
                } else {
                    ((SubDeviceNameContract.Presenter) getPresenter()).onRename(subDevice, name);
                }
            }
        });
        adapter.setDevice(device);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvSubChannel.setLayoutManager(layoutManager);
        rvSubChannel.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check keeps a resume that comes before initSubChannelList from failing; once
        // the list exists, each resume hands the device to the adapter again so edits made on
        // screens opened from here are shown.
        if (adapter != null) adapter.setDevice(device);
    }

    @Override
    public void showRenameSuccess() {
        // Unlike onResume this does not check for a null adapter, so it relies on the list having
        // been built before the presenter reports a rename.
        adapter.setDevice(device);
    }

    @Override
    public void showEncodeNotSupported() {
        // This only shows a snackbar; the title stays as it is.
        showTitleSnackbar(R.string.key_encode_not_support);
    }

    @Override
    public void refreshSubDeviceList() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_thumbnail_and_labels;
    }
}
