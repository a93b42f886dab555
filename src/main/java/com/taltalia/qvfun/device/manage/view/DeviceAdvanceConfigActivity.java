/*
 * Shows the device's advanced settings list, hides or reveals each row as the presenter reports
 * through onToggleChanged, and routes row clicks to sub-pages, a bottom picker or presenter calls.
 * initData builds the intercom picker and its two labels, initViews then attaches the picker
 * listener, and setListeners starts the presenter. A choice in the picker goes to the presenter as
 * mode 0 or 1, and onSettingClicked writes the matching label into the voice-model row and
 * preselects that item in the picker. The picker and the option array are shared by these
 * callbacks, so initData must create both before any of them runs.
 */
package com.taltalia.qvfun.device.manage.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.device.manage.common.BaseDeviceActivity;
import com.taltalia.qvfun.device.manage.contract.ToggleSettingContract;
import com.taltalia.qvfun.device.manage.model.TalkModeModel;
import com.taltalia.qvfun.device.manage.presenter.DeviceFunctionPresenter;
import com.taltalia.qvfun.publico.widget.BottomOptionDialog;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

import es.golmar.g2callplus.R;

/**
 * 设备高级配置页面
 * <p>
 * 包含设备高级设置项，如修改密码、开锁配置、Wi-Fi 配置、对讲模式选择等。
 * <p>
 * 各设置项是否显示由 Presenter 回调的布尔配置决定。
 */
public class DeviceAdvanceConfigActivity extends BaseDeviceActivity implements ToggleSettingContract.View2{

    /**
     * Rows are filled in by DeviceAdvanceConfigActivity_ViewBinding, and onToggleChanged sets each
     * one's visibility by its code.
     */
    @BindView(R.id.ov_modify_password)
    MyOptionView ovModifyPassword;
    @BindView(R.id.ov_unlock_settings)
    MyOptionView ovUnlockSettings;
    @BindView(R.id.ov_wifi_config)
    MyOptionView ovWifiConfig;
    @BindView(R.id.ov_select_voice_model)
    MyOptionView ovSelectVoiceModel;
    /**
     * Time sync is a plain Button rather than an option row, and onToggleChanged code 4 controls
     * it.
     */
    @BindView(R.id.bt_time_sync)
    Button btTimeSync;
    /**
     * 底部弹窗：选择对讲模式
     */
    private BottomOptionDialog voiceModelPicker;
    /**
     * 对讲模式数组
     */
    private String[] intercomOptions;
    /**
     * 快捷设置项
     */
    @BindView(R.id.ov_select_shortcut)
    MyOptionView ovSelectShortcut;

    /**
     * 缩略图标签设置项
     */
    @BindView(R.id.ov_select_thumb)
    MyOptionView ovSelectThumb;

    /**
     * The presenter built here must implement ToggleSettingContract.Presenter, because every
     * getPresenter() call in this page is cast to it. newPresenter's return type guarantees that.
     */
    @Override
    public BasePresenter2 createPresenter() {
        return newPresenter();
    }

    public ToggleSettingContract.Presenter newPresenter() {
        // The presenter gets a new TalkModeModel and this page as its view.
        return new DeviceFunctionPresenter(new TalkModeModel(),this);
    }

    /**
     * 初始化数据：设置标题、创建对讲模式弹窗及选项。
     *
     * @param savedInstanceState The saved instance state
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // 页面标题与底部弹窗标题设置
        showTitleSnackbar(getString(R.string.key_advanced_settings));
        // 初始化底部选择弹窗用于选择对讲模式
        voiceModelPicker = new BottomOptionDialog(this);
        // Only the title is set here; onSettingClicked later supplies the items and the checked
        // index. The option order matters, because mode values 0 and 1 are used directly as
        // indexes: 0 is hold-to-talk and 1 is full duplex.
        voiceModelPicker.setTitle(getString(R.string.key_intercom_way));
        // 初始化选项数据：按住对讲 / 全双工对讲
        intercomOptions = new String[]{
                getString(R.string.key_hold_talk),
                getString(R.string.key_full_duplex_speech)
        };
    }

    /**
     * 初始化视图
     */
    @Override
    public void initViews() {
        // The base setup runs first, and then the listener is attached to voiceModelPicker. This
        // depends on initData having created the picker already; if initViews ran first, this call
        // would throw a NullPointerException.
        super.initViews();
        /*
         * 注册底部弹窗的回调：
         * 当用户在弹窗中选择某项时，将所选模式交给 Presenter 设置。
         */
        voiceModelPicker.setListener(this::onIntercomModeSelected);
    }

    /**
     * 处理用户在底部弹窗中选择的对讲模式回调。
     *
     * @param option 选中的对讲模式索引
     */
    private void onIntercomModeSelected(int option) {
        // Only index 1 maps to mode 1, and index 0 or any other value falls back to mode 0. For
        // example, choosing the second entry calls showSetting(1), and choosing the first calls
        // showSetting(0).
        if(option != 1){
            ((ToggleSettingContract.Presenter)getPresenter()).showSetting(0);
        }else{
            ((ToggleSettingContract.Presenter)getPresenter()).showSetting(1);
        }
    }

    /**
     * 请求设置项数据
     */
    @Override
    public void setListeners() {
        // The base setup runs first, and then the presenter is started through showLoading. No
        // other startup call in this page reaches the presenter.
        super.setListeners();
        ((ToggleSettingContract.Presenter) getPresenter()).showLoading();
    }

    /**
     * 1. 修改校验码                    0
     * 2. 开锁设置                         1
     * 3. Wi-Fi配置                             2
     * 4. 选择语音模型                      3
     * 5. 时间同步                              4
     * 6. 选择快捷键                              5
     * 7. 选择缩略图标签                      6
     * */
    @Override
    public void onToggleChanged(int code, boolean enable) {
        // Hidden rows use GONE rather than INVISIBLE, so they free their space and the rows below
        // close up. For example, onToggleChanged(4, false) removes the time sync button. Codes
        // outside 0 to 6 change nothing.
        int vis = enable ? View.VISIBLE : View.GONE;
        switch (code) {
            case 0:
                ovModifyPassword.setVisibility(vis);
                break;
            case 1:
                ovUnlockSettings.setVisibility(vis);
                break;
            case 2:
                ovWifiConfig.setVisibility(vis);
                break;
            case 3:
                ovSelectVoiceModel.setVisibility(vis);
                break;
            case 4:
                btTimeSync.setVisibility(vis);
                break;
            case 5:
                ovSelectShortcut.setVisibility(vis);
                break;
            case 6:
                ovSelectThumb.setVisibility(vis);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSettingClicked(int value) {
        // Value 1 shows the full duplex label and checks index 1, and every other value shows
        // hold-to-talk and checks index 0. intercomOptions must already hold its two entries from
        // initData, or these lookups fail.
        if(value != 1){
            ovSelectVoiceModel.setNameEnd(intercomOptions[0]);
            voiceModelPicker.setItems(intercomOptions, 0);
        }else{
            ovSelectVoiceModel.setNameEnd(intercomOptions[1]);
            voiceModelPicker.setItems(intercomOptions, 1);
        }
    }

    /**
     * 当用户点击页面内的控件时触发，进行页面跳转或弹窗显示。
     *
     * @param view 被点击的视图
     */
    @OnClick({R.id.ov_unlock_settings, R.id.ov_modify_password,
            R.id.ov_wifi_config, R.id.ov_select_voice_model,
            R.id.bt_time_sync, R.id.ov_select_shortcut,R.id.ov_select_thumb})
    public void onViewClicked(View view) {
        // Only views whose ids are in the @OnClick list get this handler, so a new row needs its
        // id added both there and here.
        switch (view.getId()) {
            case R.id.ov_unlock_settings:
                // 跳转到开锁配置页面
                openDevicePage(DeviceUnlockConfigActivity.class);
                break;
            case R.id.ov_wifi_config:
                // 跳转到 Wi-Fi 配置页面（设备侧 Wi-Fi 设置）
                openDevicePage(DeviceConfigWifiActivity.class);
                break;
            case R.id.ov_modify_password:
                // 跳转到校验码修改页面，并通过 Intent 标注修改类型
                openPageWithCallback(DeviceVerificationCodeModifyActivity.class, intent -> putModifyTypeExtra(intent));
                break;
            case R.id.ov_select_voice_model:
                // 显示底部弹窗以供用户选择对讲模式
                voiceModelPicker.show();
                break;
            case R.id.bt_time_sync:
                // 时间同步操作交由 Presenter 处理
                ((ToggleSettingContract.Presenter) getPresenter()).hideLoading();
                break;
            case R.id.ov_select_shortcut:
                openDevicePage(DeviceShortcutSettingActivity.class);
                break;
            case R.id.ov_select_thumb:
                openDevicePage(DeviceThumbnailSettingActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 设置修改类型
     * 为跳转到 DeviceVerificationCodeModifyActivity 的 Intent 标注修改类型 0。
     */
    private static void putModifyTypeExtra(Intent intent) {
        // DeviceConfigActivity's security row sends the same key with value 0, so both entries
        // open the verification code page in the same mode.
        intent.putExtra("intent_modify_type", 0);
    }

    /**
     * 获取布局id
     *
     * @return 布局id
     */
    @Override
    public int getLayoutId() {
        // The layout must define every id bound in this class, because the binding class looks
        // each one up as required.
        return R.layout.activity_device_advance_config;
    }
}
