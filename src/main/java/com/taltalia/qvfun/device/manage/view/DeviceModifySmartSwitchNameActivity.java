/*
 * Lets the user rename one smart switch and each of its channels. setListeners reads the room and
 * switch numbers from the intent and looks the switch up on the device. It then sizes names to one
 * slot for the switch plus one per channel and fills the views. initSwitchViews and
 * bindSwitchButton hide unused rows and show each channel's name and on/off state. Saving copies
 * the edit fields into names and passes them to the presenter; onRenameClick then writes the names
 * back onto the cached switch object and reopens the switch screen for the same room.
 */
package com.taltalia.qvfun.device.manage.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.e.util.KeyboardHelper;
import com.taltalia.e.util.Logger;
import com.taltalia.qvfun.device.manage.contract.SmartSwitchNameContract;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.model.SmartSwitchNameModel;
import com.taltalia.qvfun.device.manage.presenter.SmartSwitchPresenter;
import com.taltalia.qvfun.publico.widget.MyEditText;
import com.taltalia.qvweb.device.entity.QvDeviceSmartSwitchInfo;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.List;

public class DeviceModifySmartSwitchNameActivity extends BaseDeviceActivity implements SmartSwitchNameContract.View {
    @BindView(R.id.bt_save)
    Button btSave;
    @BindView(R.id.et_switch_name)
    EditText etSwitchName;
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
    @BindView(R.id.cl_main)
    ConstraintLayout clMain;

    /**
     * Set from intent extras in setListeners; -1 marks an absent extra.
     */
    private int roomNum;
    private int switchNum;
    /**
     * Index 0 holds the switch name and index i the name of channel i-1. It stays null when no
     * switch is found, which turns the save button into a no-op.
     */
    private String[] names;
    private QvDeviceSmartSwitchInfo.Switch switchInfo;


    @Override
    public BasePresenter2 createPresenter() {
        return createSmartSwitchNamePresenter();
    }

    public SmartSwitchNameContract.Presenter createSmartSwitchNamePresenter() {
        return new SmartSwitchPresenter(new SmartSwitchNameModel(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_modify_smart_switch_name;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleWithBack(getString(R.string.key_change_name));

    }

    @Override
    public void setListeners() {
        super.setListeners();
        //获取房间编号和开关编号
        Intent intent = getIntent();
        // Both extras must be present; on the -1 default the method returns before any view is
        // filled, and names stays null.
        this.roomNum = intent.getIntExtra("intent_room_info", -1);
        this.switchNum = intent.getIntExtra("intent_room_switch_info", -1);
        Logger.log("roomnum:" + roomNum + " switchNum:" + switchNum);

        if (this.roomNum == -1 || this.switchNum == -1) {
            Logger.log("roomnum or switchNum is -1");
            return;
        }
        // device comes from the base activity; a missing switch also returns early and leaves
        // names null.
        switchInfo = device.getSmartSwitchInfo().getSwitch(roomNum, switchNum);
        if (switchInfo == null) {
            Logger.log("switch is null");
            return;
        }

        // For a 2-channel switch this gives length 3: the switch name plus two channel names.
        names = new String[switchInfo.getSwitchChannelTotal() + 1];
        initSwitchViews();
        etSwitchName.setText(switchInfo.getName());


    }


    @Override
    public void initViews() {
        KeyboardHelper.watchFocusedInput(clMain, etSwitchName);//针对全面屏监听焦点输入框
    }

    @OnClick({ R.id.bt_save})
    public void onClicked(View v) {
        switch (v.getId()) {

            case R.id.bt_save:
                // Covers the case where setListeners returned early.
                if (names == null) {
                    return;
                }
                // All five fields are read in the same order as the names indexes, but the loop
                // uses only the first names.length. With 2 channels, the switch name and buttons
                // one and two are checked and copied, while fields three and four are ignored.
                List<String> list = new ArrayList<>();
                list.add(etSwitchName.getText().toString());
                list.add(etBtnNameOne.getText().toString());
                list.add(etBtnNameTwo.getText().toString());
                list.add(etBtnNameThree.getText().toString());
                list.add(etBtnNameFour.getText().toString());
                for (int i = 0; i < names.length; i++) {
                    // An empty name among the used fields stops the save with a hint, and nothing
                    // is sent to the presenter.
                    if (list.get(i).length() < 1) {
                        showToast(R.string.key_no_name_hint);
                        return;
                    }
                    names[i] = list.get(i);
                }
                ((SmartSwitchNameContract.Presenter) getPresenter()).showSmartSwitchNames(roomNum, switchNum, names);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRenameClick() {
        showToast(R.string.key_modify_name_success);
        // Uses the same index mapping as names: j 0 renames the switch, and j 2 renames entry 1 of
        // the channel list.
        for (int j = 0; j < names.length; j++) {
            if (j == 0) {
                switchInfo.setName(names[j]);
            } else {
                switchInfo.getSwitchChannelList().get(j - 1).setName(names[j]);
            }
        }
        // Passes only the room number to the next screen, then closes this one.
        openActivity(DeviceSmartSwitchActivity.class, intent -> putRoomInfo(intent));
        finish();
    }

    private void putRoomInfo(Intent intent){
        intent.putExtra("intent_room_info", roomNum);
    }
    /**
     * 根据开关回路数量，初始化回路
     */
    private void initSwitchViews() {
        // A count of 0 hides the whole channel area, so only the switch name stays editable, which
        // matches a names length of 1.
        switch (switchInfo.getSwitchChannelTotal()) {
            case 0:
                llSwitchMain.setVisibility(View.GONE);
                break;
            case 1: //一回路
                vLineTwo.setVisibility(View.GONE);
                rlSwitchButtonTwo.setVisibility(View.GONE);
                vCenterLine.setVisibility(View.GONE);
                llSwitchBtnThreeFour.setVisibility(View.GONE);
                bindSwitchButton(ivBtnOne, etBtnNameOne, 0);
                break;
            case 2: //两回路
                vCenterLine.setVisibility(View.GONE);
                llSwitchBtnThreeFour.setVisibility(View.GONE);
                bindSwitchButton(ivBtnOne, etBtnNameOne, 0);
                bindSwitchButton(ivBtnTwo, etBtnNameTwo, 1);
                break;
            // Any other count keeps every row visible and binds channel indexes 0 to 3.
            default: //3,4路显示
                bindSwitchButton(ivBtnOne, etBtnNameOne, 0);
                bindSwitchButton(ivBtnTwo, etBtnNameTwo, 1);
                bindSwitchButton(ivBtnThree, etBtnNameThree, 2);
                bindSwitchButton(ivBtnFour, etBtnNameFour, 3);
                break;
        }
    }

    /**
     * 显示开关和其名称
     */
    private void bindSwitchButton(ImageView ivBtn, MyEditText et, int swItchBtnNum) {
        //设置回路名称和对应的开关状态
        QvDeviceSmartSwitchInfo.SwitchChannel switchChannel = switchInfo.getSwitchChannelList().get(swItchBtnNum);
        // On a null entry the row keeps its views exactly as laid out.
        if (switchChannel == null) {
            return;
        }
        // The icon and the text colour both follow isState: the open icon with white text when on,
        // the closed icon with the close colour when off.
        ivBtn.setImageResource(switchChannel.isState() ? R.drawable.smart_switch_button_open : R.drawable.smart_switch_button_close);
        et.setText(switchChannel.getName());
        et.setTextColor(getResources().getColor(switchChannel.isState() ? R.color.white : R.color.black_switch_close));
        et.setBackgroundResource(R.drawable.bg_30_white_transparent);
        et.setMode(true);
    }


}
