/*
 * Lists a device's smart-switch rooms in a two-column grid and lets the user add, rename and
 * delete them. The rooms list is created once and handed to the RoomAdapter, so presenter results
 * are copied into it in place and the adapter is only notified. The title-bar button toggles edit
 * mode: entering it hides the add button and disables pull-to-refresh, and leaving it sends any
 * renames to the presenter first. Loading starts in setListeners and on refresh, and showErrorCode
 * removes a room locally.
 */
package com.taltalia.qvfun.device.manage.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.e.util.Logger;
import com.taltalia.qvfun.device.manage.adapter.RoomAdapter;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.SwitchSettingContract2;
import com.taltalia.qvfun.device.manage.model.SmartSwitchInfoModel;
import com.taltalia.qvfun.device.manage.presenter.SmartSwitchPresenter2;
import com.taltalia.qvfun.publico.widget.MessageEditDialog;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceRoomActivity extends BaseDeviceActivity implements SwitchSettingContract2.View2 {
    /**
     * True while rooms are shown in edit mode; the title button shows a save icon then.
     */
    private boolean editMode;
    private RoomAdapter roomAdapter;
    /**
     * Same instance the adapter holds; it is cleared and refilled, never replaced.
     */
    private List<QvDeviceSmartSwitchInfo.Room> rooms = new ArrayList<>();

    @BindView(R.id.iv_no_room)
    ImageView ivNoRoomHint;
    @BindView(R.id.tv_no_room_hint)
    TextView tvNoRoomHint;
    @BindView(R.id.btn_add)
    Button btnAdd;
    @BindView(R.id.rv_room_list)
    RecyclerView rvRooms;
    @BindView(R.id.srl_main)
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_room;
    }

    @Override
    public BasePresenter2 createPresenter() {
        return buildPresenter();
    }

    public SwitchSettingContract2.Presenter buildPresenter() {
        return new SmartSwitchPresenter2(new SmartSwitchInfoModel(), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_rooms));
        setRightButton(R.drawable.main_selector_btn_file_mangement_edit, v -> onHomeClicked(v));
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        rvRooms.setLayoutManager(layoutManager);
        roomAdapter = new RoomAdapter(this, rooms);
        rvRooms.setAdapter(roomAdapter);
    }

    /**
     * When leaving edit mode, gathers renames from the adapter. If any name is empty, it shows a
     * hint and stays in edit mode; otherwise the renames go to the presenter with the original
     * names. An empty rename list skips saving but still leaves edit mode.
     */
    private void onHomeClicked(View view) {
        if (editMode) {
            QvDeviceModifySmartSwitchName request = roomAdapter.buildRenameRequest();
            if (request.getRenameList().size() > 0) {
                boolean nullNames = false;
                for (QvDeviceModifySmartSwitchName.Rename rename : request.getRenameList()) {
                    if (rename.getName().length() < 1) {
                        nullNames = true;
                        break;
                    }
                }
                if (nullNames) {
                    showToast(R.string.key_no_name_hint);
                    return;
                }
                ((SwitchSettingContract2.Presenter) getPresenter()).onSaveNames(request, roomAdapter.getOriginalNames());
            }
        }
        hideKeyboard();
        roomAdapter.setEditMode(!editMode);
        // Runs before the flip, so refresh is disabled on entering edit mode (editMode still
        // false) and enabled again on leaving.
        swipeRefreshLayout.setEnabled(editMode);
        editMode = !editMode;
        btnAdd.setVisibility(editMode ? View.GONE : View.VISIBLE);
        setRightButtonIcon(!editMode ? R.drawable.main_selector_btn_file_mangement_edit : R.drawable.selector_title_btn_save);
        setCenterText(getString(editMode ? R.string.key_room_settings : R.string.key_rooms));
    }

    @Override
    public void setListeners() {
        super.setListeners();
        ((SwitchSettingContract2.Presenter) getPresenter()).onOpen();
    }

    @Override
    public void initViews() {
        super.initViews();
        roomAdapter.setRoomActionListener(new RoomAdapter.OnRoomActionListener() {
            @Override
            public void onRoomClick(int position) {
                // The adapter hands the room's number; the opened screen looks the room up by it.
                DeviceRoomActivity.this.openActivity(DeviceSmartSwitchActivity.class, intent -> putRoomExtra(position, intent));
            }

            @Override
            public void onRoomDelete(int position) {
                ((SwitchSettingContract2.Presenter) DeviceRoomActivity.this.getPresenter()).onChannelSelected(position);
            }
        });
        swipeRefreshLayout.setOnRefreshListener(() -> requestRefresh());
    }

    private void requestRefresh() {
        ((SwitchSettingContract2.Presenter) getPresenter()).onOpen();
    }

    private static void putRoomExtra(int position, Intent intent) {
        intent.putExtra("intent_room_info", position);
    }

    @OnClick({R.id.btn_add})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                showAddRoomDialog();
                break;
        }
    }

    private void showAddRoomDialog() {
        final MessageEditDialog dialog = new MessageEditDialog(activity);
        dialog.setTitle(R.string.key_input_room_name);
        // Room names are capped at 20 characters.
        dialog.setMaxLength(20);
        dialog.setHintRes(R.string.key_input_room_name_hint);
        dialog.setConfirmButtonRes(R.string.key_ok, () -> addRoom(dialog));
        dialog.setCancelButtonRes(R.string.key_cancel, dialog::dismiss);
        dialog.show();
    }

    /**
     * An empty name keeps the dialog open with a hint. Otherwise the name goes to the presenter
     * and the dialog closes.
     */
    private void addRoom(MessageEditDialog dialog) {
        String roomName = dialog.getText();
        if (roomName.length() < 1) {
            showToast(R.string.key_no_name_hint);
            return;
        }
        ((SwitchSettingContract2.Presenter) getPresenter()).onNameChanged(roomName);
        dialog.dismiss();
    }

    // View2
    @Override
    public void showSwitchInfo(QvDeviceSmartSwitchInfo info) {
        Logger.info(info.toString());
        // The list's contents are replaced in place so the adapter keeps working on the same
        // instance.
        rooms.clear();
        rooms.addAll(info.getRoomList());
        refreshViews();
    }

    private void refreshViews() {
        roomAdapter.notifyDataSetChanged();
        // The empty-room hint and image show only when no rooms remain.
        tvNoRoomHint.setVisibility(rooms.size() > 0 ? View.GONE : View.VISIBLE);
        ivNoRoomHint.setVisibility(rooms.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setSaveEnabled(boolean enable) {
        // Shows or hides the refresh spinner.
        swipeRefreshLayout.setRefreshing(enable);
    }

    @Override
    public void showErrorCode(int errorCode) {
        showToast(R.string.key_thumbnail_delete_success);
        // Removes the first room whose number equals the passed code, then redraws. The break
        // matters: carrying on in the for-each after a removal would throw
        // ConcurrentModificationException.
        for (QvDeviceSmartSwitchInfo.Room room : rooms) {
            if (room.getNumber() == errorCode) {
                rooms.remove(room);
                break;
            }
        }
        refreshViews();
        // With no rooms left, edit mode is dropped, and the normal icon, title, add button and
        // refresh come back.
        if (rooms.size() <= 0) {
            roomAdapter.setEditMode(false);
            swipeRefreshLayout.setEnabled(true);
            btnAdd.setVisibility(View.VISIBLE);
            setRightButtonIcon(R.drawable.main_selector_btn_file_mangement_edit);
            setCenterText(getString(R.string.key_rooms));
            editMode = false;
        }
    }

    @Override
    public void refreshRoomList() {
        roomAdapter.notifyDataSetChanged();
    }
}
