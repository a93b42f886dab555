/*
 * Shows the smart switches of one device room in a two-column grid, with an edit mode for renaming
 * and deleting, an add button and pull-to-refresh. The room is looked up by the index passed in
 * the "intent_room_info" extra, and showNameEditor resolves it again from the device's smart
 * switch info on start, on resume, after a delete and when the presenter asks, so the room field
 * stays null while the index is -1 or no room matches. User actions go to a
 * SmartSwitchNamePresenter through SwitchNameContract.Presenter casts, and the presenter answers
 * through the View2 callbacks below.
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
import com.taltalia.qvfun.device.manage.adapter.RoomAdapter;
import com.taltalia.qvfun.device.manage.adapter.SmartSwitchAdapter;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.SwitchNameContract;
import com.taltalia.qvfun.device.manage.model.SmartSwitchSettingModel;
import com.taltalia.qvfun.device.manage.presenter.SmartSwitchNamePresenter;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

import es.golmar.g2callplus.R;

public class DeviceSmartSwitchActivity extends BaseDeviceActivity implements SwitchNameContract.View2 {

    @BindView(R.id.rv_switch_list)
    RecyclerView rvSwitchList;
    @BindView(R.id.btn_add)
    Button btnAdd;
    @BindView(R.id.iv_no_switch)
    ImageView ivNoSwitch;
    @BindView(R.id.tv_no_switch_hint)
    TextView tvNoSwitch;
    @BindView(R.id.srl_main)
    SwipeRefreshLayout swipeRefreshLayout;

    private SmartSwitchAdapter adapter;
    /**
     * Read from the intent with -1 when the extra is absent; in that case showNameEditor returns
     * at once and room stays null.
     */
    private int roomIndex;
    private QvDeviceSmartSwitchInfo.Room room;
    /**
     * True while the adapter shows editable names; onHomeClicked toggles it and showErrorCode
     * clears it when the room empties.
     */
    private boolean editMode;

    @Override
    public BasePresenter2 createPresenter() {
        return providePresenter();
    }

    public SwitchNameContract.Presenter providePresenter() {
        return new SmartSwitchNamePresenter(new SmartSwitchSettingModel(), this);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL);
        rvSwitchList.setLayoutManager(gridLayoutManager);
        adapter = new SmartSwitchAdapter(this);
        rvSwitchList.setAdapter(adapter);
        // The right title button toggles edit mode; its icon switches between edit and save.
        setRightButton(R.drawable.main_selector_btn_file_mangement_edit, this::onHomeClicked);
    }

    private void onHomeClicked(View view) {
        // Only leaving edit mode saves: a request with any empty name shows a hint and returns, so
        // the screen stays in edit mode, while an empty rename list skips the save but still
        // leaves edit mode.
        if (editMode) {
            QvDeviceModifySmartSwitchName request = adapter.buildRenameRequest();
            if (request.getRenameList().size() > 0) {
                boolean hasNoName = false;
                for (QvDeviceModifySmartSwitchName.Rename rename : request.getRenameList()) {
                    if (rename.getName().length() < 1) {
                        hasNoName = true;
                        break;
                    }
                }
                if (hasNoName) {
                    showMessage(R.string.key_no_name_hint);
                    return;
                }
                ((SwitchNameContract.Presenter) getPresenter()).onSaveNames(request, adapter.getOriginalNames());
            }
        }
        hideKeyboard();
        adapter.setEditMode(!editMode);
        // This reads editMode before it is flipped, so refresh is disabled on entering edit mode
        // and enabled on leaving it; with editMode false, the adapter becomes editable, refresh is
        // disabled, editMode becomes true, the add button hides and the icon turns to save.
        swipeRefreshLayout.setEnabled(editMode);
        editMode = !editMode;
        btnAdd.setVisibility(editMode ? View.GONE : View.VISIBLE);
        setRightButtonIcon(!editMode ? R.drawable.main_selector_btn_file_mangement_edit : R.drawable.selector_title_btn_save);
    }

    @Override
    public void initListener() {
        super.initListener();
        adapter.setSwitchClickListener(new RoomAdapter.OnRoomActionListener() {
            @Override
            public void onRoomClick(int number) {
                // The channel screen gets the room's number under "intent_room_info" and the
                // tapped switch number under "intent_room_switch_info".
                openActivity(DeviceSmartSwitchChannelActivity.class, intent -> putSwitchExtras(number, intent));
            }

            private void putSwitchExtras(int number, Intent intent) {
                intent.putExtra("intent_room_info", room.getNumber());
                intent.putExtra("intent_room_switch_info", number);
            }

            // Deletion is left to the presenter, which receives the room number and the switch
            // number.
            @Override
            public void onRoomDelete(int number) {
                ((SwitchNameContract.Presenter) getPresenter()).onSwitchChanged(room.getNumber(), number);
            }
        });

        // Pull-to-refresh repeats the same opening request to the presenter.
        swipeRefreshLayout.setOnRefreshListener(this::requestRefresh);
    }

    private void requestRefresh() {
        ((SwitchNameContract.Presenter) getPresenter()).onOpen();
    }

    @Override
    public void setSwitchesEnabled(boolean enable) {
        swipeRefreshLayout.setRefreshing(enable);
    }

    @Override
    public void initData() {
        super.initData();
        roomIndex = getIntent().getIntExtra("intent_room_info", -1);
        // The room is drawn from the device's current info before the presenter is asked to load.
        showNameEditor();
        ((SwitchNameContract.Presenter) getPresenter()).onOpen();
    }

    @Override
    public void showNameEditor() {
        if (roomIndex == -1) return;
        // When getRoom gives null, the title, adapter and placeholder keep their previous state.
        room = device.getSmartSwitchInfo().getRoom(roomIndex);
        if (room == null) return;

        showTitleSnackbar(room.getName());
        adapter.setRoom(room);
        // The placeholder image and hint show only for a room with no switches.
        tvNoSwitch.setVisibility(room.getSwitchList().size() > 0 ? View.GONE : View.VISIBLE);
        ivNoSwitch.setVisibility(room.getSwitchList().size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showNameEditor();
    }

    @OnClick(R.id.btn_add)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.btn_add && room != null) {
            ((SwitchNameContract.Presenter) getPresenter()).onSwitchSelected(room.getNumber());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_smart_switch;
    }

    @Override
    public void showErrorCode(int code) {
        showMessage(R.string.key_thumbnail_delete_success);
        // Removes the first switch whose number equals code and stops; the break also keeps the
        // for-each loop from going on over a list it just changed, which would throw. For example,
        // code 3 on switches 1, 3 and 5 leaves 1 and 5.
        for (QvDeviceSmartSwitchInfo.Switch smartSwitch : room.getSwitchList()) {
            if (smartSwitch.getNumber() == code) {
                room.getSwitchList().remove(smartSwitch);
                break;
            }
        }
        showNameEditor();
        // Once the last switch is gone, edit mode is forced off and the refresh, add button and
        // edit icon are restored as onHomeClicked would, but without saving names.
        if (room.getSwitchList().size() <= 0) {
            adapter.setEditMode(false);
            swipeRefreshLayout.setEnabled(true);
            btnAdd.setVisibility(View.VISIBLE);
            setRightButtonIcon(R.drawable.main_selector_btn_file_mangement_edit);
            editMode = false;
        }
    }

    @Override
    public void refreshSwitchList() {
        // Redraws from the adapter's current room data without reading the room again.
        adapter.notifyDataSetChanged();
    }

    /**
     * The room is read again from the device's new switch info, so a switch just added shows.
     */
    @Override
    public void refreshSwitches() {
        showNameEditor();
    }

    @Override
    public void openAddSwitch() {
        openActivity(DeviceAddSmartSwitchQueryActivity.class, intent -> putRoomExtra(intent));
    }

    private void putRoomExtra(Intent intent) {
        // The query screen receives the room number read in initData.
        intent.putExtra("intent_room_info", roomIndex);
    }
}
