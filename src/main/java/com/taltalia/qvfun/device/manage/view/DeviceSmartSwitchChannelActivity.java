/*
 * Shows one smart switch, chosen by room and switch index from the intent, as up to four channel
 * buttons; each button's on/off image and name come from the device's cached switch info. The user
 * can toggle a channel, rename channels or delete the switch, and each action goes through the
 * presenter. onPageReady reads the indexes, resolves the room and switch, binds the buttons and
 * then asks the presenter for state; presenter callbacks redraw the buttons from that same switch
 * object. Renaming is a mode: change-name clears the rename maps and shows edit fields, text
 * watchers record changed names by channel number, and save turns them into one rename request.
 */
package com.taltalia.qvfun.device.manage.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.taltalia.qvfun.device.manage.contract.SwitchChannelContract;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.model.SmartSwitchControlModel;
import com.taltalia.qvfun.device.manage.presenter.SmartSwitchPresenter3;
import com.taltalia.qvfun.publico.widget.MyEditText;
import com.taltalia.qvweb.device.entity.QvDeviceModifySmartSwitchName;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;
import com.taltalia.e.util.Logger;

import es.golmar.g2callplus.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * 智能开关多通道按钮显示
 */

public class DeviceSmartSwitchChannelActivity extends BaseDeviceActivity implements SwitchChannelContract.View2 {
    @BindView(R.id.bt_change_name)
    Button btChangeName;
    @BindView(R.id.bt_save)
    Button btSave;
    @BindView(R.id.bt_delete)
    Button btDelete;
    @BindView(R.id.iv_switch_button_one)
    ImageView ivBtnOne;
    @BindView(R.id.et_name_one)
    MyEditText etBtnNameOne;
    @BindView(R.id.v_line_two)
    View vLineTwo;
    @BindView(R.id.rl_switch_button_one)
    RelativeLayout rlSwitchButtonOne;
    @BindView(R.id.rl_switch_button_two)
    RelativeLayout rlSwitchButtonTwo;
    @BindView(R.id.rl_switch_button_three)
    RelativeLayout rlSwitchButtonThree;
    @BindView(R.id.rl_switch_button_four)
    RelativeLayout rlSwitchButtonFour;
    @BindView(R.id.iv_switch_button_two)
    ImageView ivBtnTwo;
    @BindView(R.id.et_name_two)
    MyEditText etBtnNameTwo;
    @BindView(R.id.v_center_line)
    View vCenterLine;
    @BindView(R.id.ll_switch_three_four)
    LinearLayout llSwitchBtnThreeFour;
    @BindView(R.id.iv_switch_button_three)
    ImageView ivBtnThree;
    @BindView(R.id.et_name_three)
    MyEditText etBtnNameThree;
    @BindView(R.id.iv_switch_button_four)
    ImageView ivBtnFour;
    @BindView(R.id.et_name_four)
    MyEditText etBtnNameFour;
    @BindView(R.id.ll_switch_main)
    LinearLayout llSwitchMain;
    @BindView(R.id.tv_name_one)
    TextView tvBtnNameOne;
    @BindView(R.id.tv_name_two)
    TextView tvBtnNameTwo;
    @BindView(R.id.tv_name_three)
    TextView tvBtnNameThree;
    @BindView(R.id.tv_name_four)
    TextView tvBtnNameFour;
    @BindView(R.id.srl_main)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Room and switch positions read from the intent extras; -1 means the extra was absent, and
     * showNameEditor then stops before any lookup.
     */
    private int roomIndex ;
    private int switchIndex ;
    /**
     * True between the change-name tap and a successful save; entering this mode clears both
     * rename maps.
     */
    private boolean editMode;

    private QvDeviceSmartSwitchInfo.Room roomInfo;
    private QvDeviceSmartSwitchInfo.Switch switchInfo;

    /**
     * Pending renames keyed by channel number, not list position; each entry becomes one Rename in
     * buildRenameRequest.
     */
    private HashMap<Integer,String> newNames = new HashMap<>();
    /**
     * Name each renamed channel had before editing, kept so a watcher rebuilt during the same edit
     * still compares against the first name; it is also handed to the presenter on save.
     */
    private HashMap<Integer,String> oldNames = new HashMap<>();
    /**
     * Watcher currently attached to each edit field, so bindSwitchButton can detach it before
     * rewriting the text.
     */
    private HashMap<MyEditText,TextWatcher> nameWatchers = new HashMap<>();

    @Override
    public SwitchChannelContract.Presenter createPresenter() {
        return new SmartSwitchPresenter3(
                new SmartSwitchControlModel(),this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Starts in display mode: name labels visible, edit fields hidden and the channel buttons
        // clickable.
        setNameEditable(true);
    }

    @Override
    public void initViews() {
        super.initViews();
        // Pull-to-refresh repeats the same presenter query that onPageReady starts.
        swipeRefreshLayout.setOnRefreshListener(this::refreshData);
    }

    private void refreshData() {
        ((SwitchChannelContract.Presenter) getPresenter()).onOpen();
    }

    private void bindNameWatcher(MyEditText editText, int index) {
        // index is the position in the channel list, while the maps below are keyed by that
        // channel's number.
        QvDeviceSmartSwitchInfo.SwitchChannel switchChannel = switchInfo.getSwitchChannelList().get(index);
        TextWatcher watcher = new TextWatcher() {
            // Baseline for comparison: a name stored in oldNames wins over the channel's current
            // name, because afterTextChanged has already overwritten the channel name. Example:
            // channel 2 is "Lamp" and the user types "Lamp2", then a refresh rebinds the field.
            // The new watcher still compares against "Lamp", so typing "Lamp" again removes the
            // pending rename.
            String originaName = oldNames.containsKey(switchChannel.getNumber()) ? oldNames.get(switchChannel.getNumber()) : switchChannel.getName();

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                Logger.log("change name:"+originaName+"  "+switchChannel.getNumber()+"  newname:"+editable.toString());
                // Text equal to the name captured at bind time drops any pending rename.
                if (!originaName.equals(editable.toString())){ //检查名称是否修改
                    // Writing the edit straight into the channel keeps the typed name when the
                    // buttons are redrawn mid-edit.
                    newNames.put(switchChannel.getNumber(),editable.toString());
                    oldNames.put(switchChannel.getNumber(),originaName);
                    switchChannel.setName(editable.toString());
                } else {
                    newNames.remove(switchChannel.getNumber());
                    oldNames.remove(switchChannel.getNumber());
                    // The channel name is put back too, so a later rebind shows and compares
                    // against the baseline.
                    switchChannel.setName(originaName);
                }
            }
        };
        // Recorded before attaching so the next bindSwitchButton call on this field can remove it.
        nameWatchers.put(editText, watcher);
        editText.addTextChangedListener(watcher);
    }

    @Override
    public void onPageReady() {
        super.onPageReady();
        //获取参数
        Intent intent = getIntent();
        roomIndex = intent.getIntExtra("intent_room_info",-1);
        switchIndex = intent.getIntExtra("intent_room_switch_info",-1);

        // Resolves switchInfo before the presenter query, since refreshSwitchButtons does nothing
        // while it is null.
        showNameEditor();  // 显示名称
        ((SwitchChannelContract.Presenter) getPresenter()).onOpen(); // 查询状态
    }

    /**
     * 获取指定房间及开关信息
     */
    @Override
    public void showNameEditor() {
        if (roomIndex == -1 || switchIndex == -1){ // 不合法的索引
            return ;
        }
        // Both lookups use the device's cached smart switch info; a null room or switch leaves the
        // screen without a title or bound buttons.
        roomInfo = device.getSmartSwitchInfo().getRoom(roomIndex);
        switchInfo = device.getSmartSwitchInfo().getSwitch(roomIndex,switchIndex) ;
        if (roomInfo == null || switchInfo == null) return ;
        setTitleWithBack(switchInfo.getName());

        refreshSwitchButtons();
    }

    @Override
    public void showSaveSuccess() {
        showToast(R.string.key_querying);
    }

    @OnClick({R.id.bt_save, R.id.bt_delete,R.id.rl_switch_button_one,R.id.rl_switch_button_two,R.id.rl_switch_button_three,R.id.rl_switch_button_four,R.id.bt_change_name})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.bt_change_name){
            // Despite the parameter name, false here enters editing: editMode becomes true, the
            // rename maps are cleared and the edit fields appear.
            setEditMode(false);
        }else if (id == R.id.bt_save){
            QvDeviceModifySmartSwitchName request = buildRenameRequest() ;
            // With no pending renames, nothing is sent and the screen just leaves edit mode.
            if (request.getRenameList().size()>0) { // 有数据
                boolean hasEmptyName = false;
                // One empty name is enough to reject the whole request.
                for (QvDeviceModifySmartSwitchName.Rename rename : request.getRenameList()){
                    if (rename.getName().length()<1){
                        hasEmptyName = true;
                        break;
                    }
                }
                if (hasEmptyName) {
                    showToast(R.string.key_no_name_hint);
                    // Returning here skips setEditMode, so the screen stays in edit mode with its
                    // pending names kept.
                    return;
                }
                ((SwitchChannelContract.Presenter) getPresenter()).onSaveNames(request,oldNames);
            }
            // Leaves edit mode; the maps are not cleared here, only on the next entry into
            // editing.
            setEditMode(true);
        }else if (id == R.id.bt_delete){
            ((SwitchChannelContract.Presenter) getPresenter()).onSwitchChanged(roomIndex,switchIndex);
        }else if (id == R.id.rl_switch_button_one){
            // Buttons one to four map to channel list positions 0 to 3.
            toggleChannel(0);
        }else if (id == R.id.rl_switch_button_two){
            toggleChannel(1);
        }else if (id == R.id.rl_switch_button_three){
            toggleChannel(2);
        }else if (id == R.id.rl_switch_button_four){
            toggleChannel(3);
        }
    }

    private void toggleChannel( int index){
        if (switchInfo == null) return;
        // The channel object itself goes to the presenter together with the room and switch
        // indexes.
        QvDeviceSmartSwitchInfo.SwitchChannel channel = switchInfo.getSwitchChannelList().get(index);
        ((SwitchChannelContract.Presenter) getPresenter()).onChannelChanged(roomIndex,switchIndex,channel);
    }

    private void refreshSwitchButtons(){   // 刷新按钮状态
        if (switchInfo == null) return;
        // Layout depends on the channel count. 0 hides the whole button block. 1 hides the second
        // button, its divider and the lower row. 2 hides only the centre line and the lower row.
        // Any larger count binds all four buttons.
        switch (switchInfo.getSwitchChannelTotal()){
            case 0: // 不合法的通道数量
                llSwitchMain.setVisibility(View.GONE);
                break;
            case 1: // 只有一个通道
                vLineTwo.setVisibility(View.GONE);
                rlSwitchButtonTwo.setVisibility(View.GONE);
                vCenterLine.setVisibility(View.GONE);
                llSwitchBtnThreeFour.setVisibility(View.GONE);
                bindSwitchButton(ivBtnOne,etBtnNameOne,tvBtnNameOne,0);
                break;
            case 2: // 两个通道
                vCenterLine.setVisibility(View.GONE);
                llSwitchBtnThreeFour.setVisibility(View.GONE);
                bindSwitchButton(ivBtnOne,etBtnNameOne,tvBtnNameOne,0);
                bindSwitchButton(ivBtnTwo,etBtnNameTwo,tvBtnNameTwo,1);
                break;
            default: //多通道
                bindSwitchButton(ivBtnOne,etBtnNameOne,tvBtnNameOne,0);
                bindSwitchButton(ivBtnTwo,etBtnNameTwo,tvBtnNameTwo,1);
                bindSwitchButton(ivBtnThree,etBtnNameThree,tvBtnNameThree,2);
                bindSwitchButton(ivBtnFour,etBtnNameFour,tvBtnNameFour,3);
                break;
        }
    }

    private void bindSwitchButton(ImageView imageView, MyEditText editText,TextView textView, int channelIndex){  // 刷新单个按钮
        QvDeviceSmartSwitchInfo.SwitchChannel channel = switchInfo.getSwitchChannelList().get(channelIndex);
        if (channel == null) return;
        // Image and text colour both follow the channel state: the open image and white text when
        // on, the closed image and the dark colour when off.
        imageView.setImageResource(channel.isState() ? R.drawable.smart_switch_button_open : R.drawable.smart_switch_button_close);
        // The old watcher is detached before setText so that filling in the stored name is not
        // recorded as a user rename, and so watchers do not pile up on repeated refreshes.
        TextWatcher oldWatcher = nameWatchers.remove(editText);
        if (oldWatcher != null) editText.removeTextChangedListener(oldWatcher);
        editText.setText(channel.getName());
        textView.setText(channel.getName());
        editText.setTextColor(getResources().getColor(channel.isState() ? R.color.white : R.color.black_switch_close));
        textView.setTextColor(getResources().getColor(channel.isState() ? R.color.white : R.color.black_switch_close));

        editText.setBackgroundResource(R.drawable.bg_30_white_transparent);
        editText.setMode(true);
        // A fresh watcher is attached only after the text is set, capturing its baseline name at
        // this moment.
        bindNameWatcher(editText,channelIndex);
    }

    public QvDeviceModifySmartSwitchName buildRenameRequest(){
        QvDeviceModifySmartSwitchName request = new QvDeviceModifySmartSwitchName();
        // The HashMap's iteration order decides the order of entries in the request.
        Set set = newNames.entrySet();
        for (Iterator iterator = set.iterator(); iterator.hasNext();) {
            Map.Entry entry = (Map.Entry) iterator.next();
            Logger.log("key:"+entry.getKey()+" value:"+(String)entry.getValue()) ;
            QvDeviceModifySmartSwitchName.Rename rename = new QvDeviceModifySmartSwitchName.Rename();
            // The room number comes from the intent, the switch sends its own number.
            rename.setRoomNumber(roomIndex);
            rename.setSwitchNumber(switchInfo.getNumber());
            rename.setSwitchChannelNumber((Integer) entry.getKey());
            rename.setName((String)entry.getValue());
            rename.setType(3);
            request.getRenameList().add(rename);
        }
        return request ;
    }

    private void setEditMode(boolean isSaved){
        // Pull-to-refresh is allowed only outside edit mode.
        swipeRefreshLayout.setEnabled(isSaved);
        editMode = !isSaved;
        if (editMode){ //开始编辑
            newNames.clear();
            oldNames.clear();
        }
        // Outside edit mode only change-name shows; in edit mode save and delete appear, and
        // change-name turns invisible but keeps its space.
        btChangeName.setVisibility(isSaved ? View.VISIBLE : View.INVISIBLE);
        btSave.setVisibility(isSaved? View.GONE : View.VISIBLE);
        btDelete.setVisibility(isSaved? View.GONE : View.VISIBLE);
        // Redrawing rebinds every watcher, which after the clear above compares against the
        // channels' current names.
        refreshSwitchButtons();
        // Passing !editMode means edit mode shows the edit fields and disables the channel
        // buttons, so taps there do not toggle channels.
        setNameEditable(!editMode);
        // Puts the cursor at the end of the first name field.
        etBtnNameOne.setSelection(etBtnNameOne.getText().length());
    }
    /**
     * true enables the button containers and shows labels instead of edit fields; false does the
     * reverse, for all four at once whatever the channel count.
     */
    private void setNameEditable(boolean editable){
        rlSwitchButtonOne.setEnabled(editable);
        rlSwitchButtonTwo.setEnabled(editable);
        rlSwitchButtonThree.setEnabled(editable);
        rlSwitchButtonFour.setEnabled(editable);

        etBtnNameOne.setVisibility(editable ? View.GONE : View.VISIBLE );
        etBtnNameTwo.setVisibility(editable ? View.GONE : View.VISIBLE );
        etBtnNameThree.setVisibility(editable ? View.GONE : View.VISIBLE );
        etBtnNameFour.setVisibility(editable ? View.GONE : View.VISIBLE );

        tvBtnNameOne.setVisibility(editable ? View.VISIBLE : View.GONE );
        tvBtnNameTwo.setVisibility(editable ? View.VISIBLE : View.GONE );
        tvBtnNameThree.setVisibility(editable ? View.VISIBLE : View.GONE );
        tvBtnNameFour.setVisibility(editable ? View.VISIBLE : View.GONE );
    }

    @Override
    public void showChannelStates() {
        // Redraws the buttons from the shared switchInfo object.
        refreshSwitchButtons();
    }

    @Override
    public void showErrorCode(int switchNumber) {
        showToast(R.string.key_thumbnail_delete_success);
        // The switch with that number is removed from the local list.
        QvDeviceSmartSwitchInfo.Switch s=device.getSmartSwitchInfo().getSwitch(roomIndex,switchNumber);
        if(s!=null&&s.getNumber()==switchNumber) {
            roomInfo.getSwitchList().remove(s);
        }
        // The screen closes whether or not a switch was removed.
        finish();
    }

    @Override
    public void showChannelNames() {
        refreshSwitchButtons();
    }

    @Override
    public void setSwitchesEnabled(boolean enable) {
        // Drives the refresh spinner: true shows it, false hides it.
        swipeRefreshLayout.setRefreshing(enable);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_smart_switch_channel;
    }
}
