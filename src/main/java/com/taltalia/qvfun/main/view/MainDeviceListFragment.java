/*
 * Shows the user's devices as a pull-to-refresh list of channel rows and turns list, popup and
 * dialog actions into calls on the device presenter. The presenter answers through the DeviceView
 * methods: showDeviceList hands over the list, refreshDevice and refreshDeviceList redraw rows,
 * setRefreshing drives the spinner, and showLoginState, showDeviceChannel and the share methods
 * swap views or open dialogs. Each resume refreshes the login state and reloads the devices, and
 * showing the fragment again reloads the devices; both reloads are skipped while a pull refresh is
 * spinning. The adapter is built on the first list delivery and reused afterwards, and it and the
 * devices field are shared by the item decoration, header and arrange handlers.
 */
package com.taltalia.qvfun.main.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.e.util.DisplayUtil;
import com.taltalia.e.util.Logger;
import com.taltalia.e.util.PermissionHelper;
import com.taltalia.e.util.TextHelper;
import com.taltalia.qvfun.account.view.activity.LoginActivity;
import com.taltalia.qvfun.device.manage.view.DeviceConfigActivity;
import com.taltalia.qvfun.main.adapter.DeviceListAdapter;
import com.taltalia.qvfun.main.contract.DeviceContract;
import com.taltalia.qvfun.main.impl.DeviceModelImpl;
import com.taltalia.qvfun.main.presenter.DeviceListPresenter;
import com.taltalia.qvfun.main.view.view.DeviceFunctionPopupWindow;
import com.taltalia.qvfun.main.view2.BaseMainFragment;
import com.taltalia.qvfun.publico.base.BaseActivity;
import com.taltalia.qvfun.publico.config.PreviewConfig;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.subDevices.SubAlarm;
import com.taltalia.qvfun.publico.entity.subDevices.SubDevice;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvfun.publico.util.MyRecyclerView;
import com.taltalia.qvfun.publico.widget.MessageEditDialog;

import es.golmar.g2callplus.R;

import java.util.List;

public class MainDeviceListFragment extends BaseMainFragment implements DeviceContract.DeviceView
        , DeviceFunctionPopupWindow.DeviceFunctionListener {
    @BindView(R.id.ll_main_title)
    LinearLayout llMainTitle;//主标题
    @BindView(R.id.tv_device_name)
    TextView tvDeviceName;
    @BindView(R.id.iv_setting)
    ImageView ivSetting;
    @BindView(R.id.iv_device_type)
    ImageView ivIcon;
    @BindView(R.id.tv_channel_number)
    TextView channelNum;
    @BindView(R.id.ll_channel_all)
    LinearLayout llChannelAll;
    @BindView(R.id.rv_list)
    MyRecyclerView rvList;
    @BindView(R.id.srl_main)
    SwipeRefreshLayout srlMain;
    @BindView(R.id.fl_device)
    FrameLayout flDevice;
    @BindView(R.id.tv_device_add)
    TextView tvDeviceAdd;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_no_login)
    TextView tvNoLogin;
    @BindView(R.id.fl_device_add)
    FrameLayout flDeviceAdd;

    /**
     * Built on the first showDeviceList call and reused afterwards; it is null before that, so
     * refreshDeviceList, refreshDevice, onChannelClick and onArrangeSelected assume a list has
     * already been delivered.
     */
    private DeviceListAdapter deviceAdapter;
    /**
     * Last list handed over by the presenter; the item decoration reads it to find the last
     * device, and setupDeviceList uses its size to choose between the list and the empty view.
     */
    private List<Device> devices;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_list;
    }

    @Override
    public BasePresenter2 createPresenter() {
        // Every getPresenter() cast to DeviceContract.DevicePresenter in this class depends on
        // this returning the presenter built by createDevicePresenter.
        return createDevicePresenter();
    }

    public DeviceContract.DevicePresenter createDevicePresenter() {
        // The presenter gets a model built on the host activity and this fragment as its view, so
        // its results come back through the DeviceView methods below.
        return new DeviceListPresenter(new DeviceModelImpl(getActivity()), this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleAndBack(getString(R.string.key_devices), false);
    }

    @Override
    public void initViews() {
        setRightButton(R.drawable.publico_selector_btn_add, this::onAddClick);
        // A pull gesture reloads the list; while the spinner shows, onResume and onHiddenChanged
        // skip their own reload.
        srlMain.setOnRefreshListener(this::refreshData);
    }

    @Override
    public void setListeners() { }

    private void onAddClick(View v) {
        addDevice();
    }

    private void refreshData() {
        ((DeviceContract.DevicePresenter) getPresenter()).loadDevices();
    }

    @Override
    public void onResume() {
        super.onResume();
        // createProgressDialog here does no dialog work: it refreshes the login state and reloads
        // the devices unless a pull refresh is running.
        createProgressDialog();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads only when the fragment becomes visible again; hiding it, or showing it while a
        // pull refresh runs, starts no load.
        if (!hidden && !srlMain.isRefreshing()) {
            ((DeviceContract.DevicePresenter) getPresenter()).loadDevices();
        }
    }

    @Override
    public void showDeviceList(List<Device> devices) {
        this.devices = devices;
        setupDeviceList();
    }

    /**
     * The first call creates the decoration, layout manager, adapter, click hooks and view pool;
     * later calls only refresh the existing adapter. Either way the empty-list check at the end
     * runs afterwards.
     */
    public void setupDeviceList() {
        if (deviceAdapter == null){
            LinearLayoutManager layoutManager = new LinearLayoutManager(context);
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            rvList.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view,
                                           RecyclerView parent,
                                           RecyclerView.State state) {
                    super.getItemOffsets(outRect, view, parent, state);
                    // Views being removed or not yet bound report NO_POSITION, and indexing the
                    // channel list with it would fail, so such views get no offset.
                    int position = parent.getChildAdapterPosition(view);
                    if (position == RecyclerView.NO_POSITION) return;
                    // The row position indexes getChannels() directly and each entry is cast to
                    // Channel, so the channel's owning device decides the spacing.
                    Channel channel = (Channel) deviceAdapter.getChannels().get(position);
                    Device device = channel.getDevice();
                    // Channels of a vertical multi-channel device get 10dp side margins; row 0
                    // also gets 20dp on top unless it is the device's last channel, because the
                    // last-channel test runs first. Example: a vertical device with channels A, B,
                    // C at rows 0-2 gives A left/top/right/bottom 10/20/10/0, and B and C
                    // 10/0/10/0.
                    if (device.isHaveMultiChannel() && device.isVerticalShowType()) {
                        if (((Channel) device.getChannelList().get(device.getChannelList().size() - 1)).equals(channel)) {
                            //最后一个
                            outRect.set(DisplayUtil.dp2px(context, 10.0F), 0, DisplayUtil
                                    .dp2px(context, 10.0F), 0);
                        } else if (parent.getChildAdapterPosition(view) == 0) {
                            //第一个
                            outRect.set(DisplayUtil.dp2px(context, 10.0F), DisplayUtil
                                    .dp2px(context, 20.0F), DisplayUtil.dp2px(context, 10.0F), 0);
                        } else
                            outRect.set(DisplayUtil.dp2px(context, 10.0F), 0, DisplayUtil
                                    .dp2px(context, 10.0F), 0);
                    }else if (parent.getChildAdapterPosition(view) == 0)
                        outRect.set(0, DisplayUtil.dp2px(context, 10.0F), 0, 0);
                    else if (devices.size() > 0 && device.equals(devices.get(devices.size() - 1))) {//最后一个
                        // For all other rows, row 0 gets 10dp on top and each row of the last
                        // device in devices gets 10dp below; the size check keeps get(size - 1)
                        // from running on an empty list.
                        outRect.set(0, 0, 0, DisplayUtil.dp2px(context, 10.0F));
                    }
                }
            });
            rvList.setLayoutManager(layoutManager);
            // The adapter receives the RecyclerView and the llMainTitle header as well as the
            // current list and this fragment.
            deviceAdapter = new DeviceListAdapter(context, this, rvList, llMainTitle, devices);
            deviceAdapter.setOnItemClickListener(this::onItemClick);
            deviceAdapter.setOnAttachmentClickListener(this::onSubDeviceSwitch);
            deviceAdapter.setOnVideoSwitchClickListener(this::switchVideo);
            // A dedicated pool keeps up to 16 recycled views of view type 0 instead of the default
            // 5, so fast scrolling can reuse more rows.
            RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
            pool.setMaxRecycledViews(0, 16);
            rvList.setRecycledViewPool(pool);
            rvList.setAdapter(deviceAdapter);
        }else
            deviceAdapter.refresh();
        srlMain.setVisibility(View.VISIBLE);
        // An empty list hides the rows and the header and shows the add-device text; a non-empty
        // list does not touch llMainTitle, leaving its visibility as it was last set.
        if (devices.size() == 0) {
            rvList.setVisibility(View.GONE);
            tvDeviceAdd.setVisibility(View.VISIBLE);
            llMainTitle.setVisibility(View.GONE);
        }else {
            rvList.setVisibility(View.VISIBLE);
            tvDeviceAdd.setVisibility(View.GONE);
        }
    }

    private void onItemClick(View view, Device device) {
        showFunctionPopup(device,view);
    }

    private void switchVideo(Device device) {
        ((DeviceContract.DevicePresenter) getPresenter()).switchVideo(device);
    }

    @Override
    public void refreshDeviceList() {
        // Redraws every row; refreshDevice below is the single-row path.
        deviceAdapter.notifyDataSetChanged();
    }

    /** Item状态改变*/
    @Override
    public void refreshDevice(Device device) {
        // indexOfDevice returns -1 for a device not in the adapter, and such updates are dropped.
        // The cid goes to the adapter as the change payload for a partial rebind of that row.
        int position = deviceAdapter.indexOfDevice(device);
        if (position != -1) {
            deviceAdapter.notifyItemChanged(position, device.getCid());
        }
    }

    @Override
    public void showLightSwitched(boolean on) {
        showToast(on ? R.string.key_shortcut_light_on : R.string.key_shortcut_light_off);
    }

    /**
     * cmdType selects the action: 0 and 2 read args[0] and may first ask for confirmation, 1 and 3
     * go straight to the presenter, and any other value is ignored. Callers using 0 or 2 must pass
     * at least one arg, and for 2 the sub-device must be a SubAlarm.
     */
    private void onSubDeviceSwitch(Device device, SubDevice subDevice, int cmdType, int... args) {
        switch(cmdType) {
            case 0:
                // With this device flag set, the presenter call is deferred into doUnlock and runs
                // only after the user confirms.
                if (device.isDeviceSwitchStateConfirmUnlockHint())
                    DeviceSdkManager.getInstance().confirmAction(context, R.string.key_unlock_confirm_hint, cmdType, device,
                            args[0],() -> doUnlock(device, args, subDevice));
                else
                    ((DeviceContract.DevicePresenter) getPresenter()).onDeviceChannelChanged(device, args[0], subDevice.getId());
                break;
            case 1:
                ((DeviceContract.DevicePresenter) getPresenter()).onDeviceOptionChanged(device, subDevice.getId());
                break;
            case 2:
                // The confirmation text depends on args[0]: 1 picks the arm hint and any other
                // value the cancel hint; the confirmed path ends in the same checkArm as the
                // direct one.
                if (device.isDeviceSwitchStateConfirmAlarmHint())
                    DeviceSdkManager.getInstance().confirmAction(context, args[0] == 1 ? R.string.key_alarm_confirm_hint : R.string.key_alarm_cancel_confirm_hint, cmdType, device,
                            args[0], () -> doAlarm(device, args, subDevice));
                else
                    checkArm(device, args[0], ((SubAlarm)subDevice).getMode());
                break;
            case 3:
                ((DeviceContract.DevicePresenter) getPresenter()).onSubDeviceSelected(device, subDevice);
                break;
            default:
                break;
        }
    }

    private void doAlarm(Device device, int[] args, SubDevice subDevice) {
        checkArm(device, args[0], ((SubAlarm) subDevice).getMode());
    }

    private void doUnlock(Device device, int[] args, SubDevice subDevice) {
        ((DeviceContract.DevicePresenter) getPresenter()).onDeviceChannelChanged(device, args[0], subDevice.getId());
    }

    /** 布撤防 */
    private void checkArm(Device device, int state, int currentState) {
        // When the requested state equals the sub-alarm's current mode nothing is sent, and a
        // dialog naming the device says the change is impossible; state 1 picks the arm message,
        // anything else the disarm one. Otherwise the presenter gets the new state with a fixed
        // text argument.
        if (currentState == state) {
            showImpossibleHint(state == 1 ? R.string.key_impossible_arm : R.string.key_impossible_disarm, device);
        } else
            ((DeviceContract.DevicePresenter) getPresenter()).onDeviceNameChanged(device, state, "9999");
    }

    private void showImpossibleHint(int messageRes, Device device) {
        MessageEditDialog dialog = new MessageEditDialog(context);
        dialog.setTitle(messageRes);
        dialog.setMessage(device.getDeviceName());
        dialog.setConfirmButtonRes(R.string.key_ok, dialog::dismiss);
        dialog.show();
    }

    @Override
    public void showDeviceChannel(Device device, int cmdId, int state) {
        // Asks for a masked numeric password of at most 16 characters; only confirm forwards it,
        // cancel just closes the dialog.
        MessageEditDialog dialog = new MessageEditDialog(context);
        dialog.setTitle(R.string.key_enter_password);
        dialog.setMaxLength(16);
        dialog.setNumericInput(true);
        dialog.setHintRes(R.string.key_password_length_hint);
        dialog.setConfirmButtonRes(R.string.key_confirm, () ->
                submitPassword(dialog, device, cmdId, state));
        dialog.setPasswordMode(true);
        dialog.setCancelButtonRes(R.string.key_cancel, dialog::dismiss);
        dialog.show();
    }

    private void submitPassword(MessageEditDialog dialog, Device device, int cmdId, int state) {
        // The dialog is dismissed before its text is read; the typed text still goes to the
        // presenter together with the original cmdId and state.
        dialog.dismiss();
        ((DeviceContract.DevicePresenter) getPresenter()).onDeviceTextChanged(device, cmdId, state, dialog.getText());
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        srlMain.setRefreshing(refreshing);
    }

    @Override
    public void showShareRequestDialog(Device device) {
        // Both names are shown as link-colored spans inside the share request message.
        TextHelper.TextSpanConfig memoSpan = new TextHelper.TextSpanConfig(device.getMemoName(), false,
                R.color.link, null);
        TextHelper.TextSpanConfig nameSpan = new TextHelper.TextSpanConfig(device.getDeviceName(), false,
                R.color.link, null);

        MessageEditDialog dialog = new MessageEditDialog(context);
        dialog.setMessage(getString(R.string.key_share_request_info));
        dialog.setConfirmButtonRes(R.string.key_accept, () -> acceptShare(dialog, device));
        dialog.setCancelButtonRes(R.string.key_ignore, () -> ignoreShare(dialog, device));
        dialog.setLinks(memoSpan, nameSpan);
        // Cancelling by back or outside tap reports a refusal just like ignore, so leaving the
        // dialog by any route sends an answer to the presenter.
        dialog.setOnCancelListener(dialog1 -> onShareCancelled(device, dialog1));
        dialog.show();
    }

    private void acceptShare(MessageEditDialog dialog, Device device) {
        dialog.dismiss();
        ((DeviceContract.DevicePresenter) getPresenter()).onDeviceSwitchChanged(device, true);
    }

    private void ignoreShare(MessageEditDialog dialog, Device device) {
        dialog.dismiss();
        ((DeviceContract.DevicePresenter) getPresenter()).onDeviceSwitchChanged(device, false);
    }

    private void onShareCancelled(Device device, DialogInterface dialog) {
        ((DeviceContract.DevicePresenter) getPresenter()).onDeviceSwitchChanged(device, false);
    }

    @Override
    public void showLoginState(int state) {
        // Only 0 and 1 are handled. Any other state leaves all views as they are.
        switch (state) {
            case 0:
                // State 0 shows only the login prompt and hides the device area, the add area and
                // the title-bar add button.
                tvLogin.setVisibility(View.VISIBLE);
                tvNoLogin.setVisibility(View.GONE);
                flDevice.setVisibility(View.GONE);
                flDeviceAdd.setVisibility(View.GONE);
                mTitlebar.getRightImageButton().setVisibility(View.GONE);
                break;
            case 1:
                // State 1 shows the device and add areas and the title-bar button, and hides both
                // prompts.
                tvLogin.setVisibility(View.GONE);
                tvNoLogin.setVisibility(View.GONE);
                flDevice.setVisibility(View.VISIBLE);
                flDeviceAdd.setVisibility(View.VISIBLE);
                mTitlebar.getRightImageButton().setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    public void showShareCancelled(Device device) {
        Logger.log("showDeviceShareCancel");
        String message = getString(R.string.key_share_cancel) + ": " + device.getDeviceName();
        MessageEditDialog dialog = new MessageEditDialog(context);
        dialog.setMessage(message);
        dialog.setConfirmButtonRes(R.string.key_confirm, dialog::dismiss);
        dialog.show();
    }

    @OnClick({R.id.tv_device_add, R.id.tv_login, R.id.tv_no_login})
    public void onClick(View v) {
        // Clicks arrive here through the binding's debouncing listeners on the three text views.
        switch (v.getId()) {
            case R.id.tv_device_add:
                addDevice();
                break;
            case R.id.tv_login:
                openActivity(LoginActivity.class);
                break;
            case R.id.tv_no_login:
                notifyRefresh();
                break;
            default:
                break;
        }
    }

    private void addDevice() {
        // The scanner opens only after camera permission has been granted.
        PermissionHelper.requestCameraPermissionWithSuccess(context,
                this::openScanner);
    }

    private void openScanner() {
        startActivity(new Intent(context, ScannerActivity.class));
    }

    private void showFunctionPopup(Device device, View v) {
        DeviceFunctionPopupWindow functionPopup = new DeviceFunctionPopupWindow(context, device);
        functionPopup.setListener(this);
        functionPopup.showPopup(v);
    }

    /**
     * Fills the header row with one device's name, channel count and icon, and points its two
     * click targets at that device, replacing the listeners set by any earlier call.
     */
    public void updateDeviceInfo(Device device) {
        String cid = device.getCid();
        llChannelAll.setOnClickListener(v -> onChannelClick(cid, v));
        tvDeviceName.setText(device.getDeviceName());
        ivSetting.setOnClickListener(v -> onSettingClick(device, v));
        channelNum.setText(String.valueOf(device.getChannelNum()));
        ivIcon.setImageResource(DeviceSdkManager.getInstance().getDeviceIconRes(device));
    }

    private void onChannelClick(String cid, View v) {
        deviceAdapter.startDeviceActivity(cid, PreviewConfig.previewActivity);
    }

    private void onSettingClick(Device device, View v) {
        showFunctionPopup(device, v);
    }

    private void scrollToPosition(int position) {
        // The plain scroll runs even without a layout manager; with one, the offset call then pins
        // the item to the top edge instead of merely bringing it into view.
        rvList.scrollToPosition(position);
        LinearLayoutManager manager = (LinearLayoutManager) rvList.getLayoutManager();
        if (manager == null) {
            return;
        }
        manager.scrollToPositionWithOffset(position, 0);
    }

    @Override
    public void createProgressDialog() {
        ((DeviceContract.DevicePresenter) getPresenter()).refreshLoginState();
        // The login state is refreshed every time; only the device load waits on a running pull
        // refresh.
        if (!srlMain.isRefreshing()) {
            ((DeviceContract.DevicePresenter) getPresenter()).loadDevices();
        }
    }

    @Override
    public void onSettingSelected(Device device) {
        Logger.log("onSetting");
        // The config screen gets only the device cid, under the intent_device_uid key.
        openActivity(DeviceConfigActivity.class, intent -> putDeviceExtra(device, intent));
    }

    private static void putDeviceExtra(Device device, Intent intent) {
        intent.putExtra("intent_device_uid", device.getCid());
    }

    @Override
    public void onShareSelected(Device device) {
        Logger.log("onShare");
        // The host context must be a BaseActivity; any other host fails this cast.
        DeviceSdkManager.getInstance().shareDevice((BaseActivity) context, device.getCid());
    }

    @Override
    public void onArrangeSelected(Device device) {
        // Toggles the device's vertical layout and saves it with update(). Leaving vertical mode
        // hides the header, clears the sticky device and scrolls to the device's row before the
        // adapter refresh redraws the list.
        boolean mode = !device.isVerticalShowType();
        device.setVerticalShowType(mode);
        device.update();
        if (!mode) {
            llMainTitle.setVisibility(View.GONE);
            deviceAdapter.setStickyDevice(null);
            scrollToPosition(deviceAdapter.indexOfDevice(device));
        }
        deviceAdapter.refresh();
    }
}
