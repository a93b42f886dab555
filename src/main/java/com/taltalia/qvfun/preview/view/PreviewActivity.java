/*
 * Runs a live-video preview screen that shows one or more camera channels in a paged grid of 1, 4,
 * 9 or 16 windows. Each bound channel becomes a PreviewItem that owns its own render view and is
 * stored twice: in playerItems, which is shared with the presenter and the grid adapter, and in
 * playerItemsByPosition, keyed by window index. The presenter does the streaming work and reports
 * back through the view-contract methods, which update icons, status text, OSD overlays and
 * popups. User input here is turned into presenter calls for the selected item, currentPlayerItem.
 * Lifecycle, window-focus, page and network events start and stop streams, and a short delayed
 * check plays only the items on the visible page while pausing the rest. Portrait and landscape
 * keep separate control lists, rebuilt from the selected device's abilities whenever the selection
 * or the orientation changes.
 */
package com.taltalia.qvfun.preview.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.eapil.lib.EapilSingleFishPlayerType;
import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.e.util.AppStateUtils;
import com.taltalia.e.util.ClickThrottle;
import com.taltalia.e.util.DisplayUtil;
import com.taltalia.e.util.Logger;
import com.taltalia.e.util.NetUtil2;
import com.taltalia.e.util.PermissionHelper;
import com.taltalia.e.util.TelephoneStateManager;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.device.manage.view.DeviceConfigActivity;
import com.taltalia.qvfun.device.manage.view.DeviceVerificationCodeModifyActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.playback.view.PlaybackActivity;
import com.taltalia.qvfun.preview.adapter.ChannelListAdapter;
import com.taltalia.qvfun.preview.adapter.DeviceExpandableAdapter;
import com.taltalia.qvfun.preview.adapter.PlayWindowManager;
import com.taltalia.qvfun.preview.presenter.PreviewDefaults;
import com.taltalia.qvfun.preview.contract.PreviewContract;
import com.taltalia.qvfun.preview.item.PreviewItem;
import com.taltalia.qvfun.preview.item.PreviewItemHolder;
import com.taltalia.qvfun.preview.presenter2.PreviewPresenter;
import com.taltalia.qvfun.publico.base.BaseObserver;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.DevicePermissionInfo;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceBatterChange;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceChangeEvent;
import com.taltalia.qvfun.publico.entity.eventBus.MessageNetworkChange;
import com.taltalia.qvfun.publico.entity.subDevices.DeviceAttachmentInfo;
import com.taltalia.qvfun.publico.entity.subDevices.SubChannel;
import com.taltalia.qvfun.publico.orientation.OrientationHelper;
import com.taltalia.qvfun.publico.sdk.DeviceSdkManager;
import com.taltalia.qvfun.publico.util.AppConfig;
import com.taltalia.qvfun.publico.util.NetworkTipHelper;
import com.taltalia.qvfun.publico.view.MyImageCardView;
import com.taltalia.qvfun.publico.view.MyStrokeTextView;
import com.taltalia.qvfun.publico.widget.BottomOptionPopup;
import com.taltalia.qvfun.publico.widget.CircleWheelView;
import com.taltalia.qvfun.publico.widget.FishEyeController;
import com.taltalia.qvfun.publico.widget.MessageEditDialog;
import com.taltalia.qvfun.publico.widget.MyHPtzControllerView;
import com.taltalia.qvfun.publico.widget.MyMenuScrollPanel;
import com.taltalia.qvfun.publico.widget.MyPtzControllerView;
import com.taltalia.qvfun.publico.widget.UnlockLayout;
import com.taltalia.qvfun.publico.widget.playwindow.PageChangedListener;
import com.taltalia.qvfun.publico.widget.playwindow.PagedDragDropGrid;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

import es.golmar.g2callplus.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PreviewActivity extends TitlebarBaseActivity implements PreviewContract.PreviewListView {
    /**
     * Interval in milliseconds shared by four of the ClickThrottle instances below. Several
     * methods call isFrequent() on them and ignore the result, only to mark the throttle so that a
     * pause or resume arriving within this interval is filtered out.
     */
    private static final long FILTER_INTERVAL = 500;
    /**
     * After a press-to-talk release, onTalkTouch ignores every touch for this many milliseconds.
     * This keeps a quick re-press from reopening the talk channel straight away.
     */
    private static final long TALK_DEBOUNCE_MS = 500;

    @BindView(R.id.ch_talk)
    Chronometer chTalk;
    @BindView(R.id.cl_bottom_view)
    ConstraintLayout clBottomView;
    @BindView(R.id.cl_h_talk)
    ConstraintLayout clHTalk;
    @BindView(R.id.cl_horizontal_operate_layout)
    ConstraintLayout clHorizontalOperateLayout;
    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;
    @BindView(R.id.cl_show_type)
    ConstraintLayout clShowTypeSwitch;
    @BindView(R.id.cl_talk)
    ConstraintLayout clTalk;
    @BindView(R.id.cll_channel)
    ChannelListLayout cllChannel;
    @BindView(R.id.fec_main)
    FishEyeController fecMain;
    @BindView(R.id.fl_h_function)
    FrameLayout flHFunction;
    @BindView(R.id.grid)
    PagedDragDropGrid grid;
    @BindView(R.id.iv_fps)
    ImageView ivFps;
    @BindView(R.id.iv_full_back)
    ImageView ivFullBack;
    @BindView(R.id.iv_fullscreen)
    ImageView ivFullscreen;
    @BindView(R.id.iv_h_talk_inner)
    ImageView ivHTalkInner;
    @BindView(R.id.iv_h_talk_outer)
    ImageView ivHTalkOuter;
    @BindView(R.id.iv_hide_talk)
    ImageView ivHideTalk;
    @BindView(R.id.iv_lock1)
    ImageView ivLock1;
    @BindView(R.id.iv_lock2)
    ImageView ivLock2;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_show_preset)
    ImageView ivShowPreset;
    @BindView(R.id.iv_show_ptz)
    ImageView ivShowPtz;
    @BindView(R.id.iv_show_talk)
    ImageView ivShowTalk;
    @BindView(R.id.iv_stream)
    ImageView ivSteam;
    @BindView(R.id.iv_talk_inner)
    MyImageCardView ivTalkInner;
    @BindView(R.id.iv_talk_outer)
    MyImageCardView ivTalkOuter;
    @BindView(R.id.iv_talking)
    ImageView ivTalking;
    @BindView(R.id.iv_talking_close)
    ImageView ivTalkingClose;
    @BindView(R.id.iv_window)
    ImageView ivWindow;
    @BindView(R.id.iv_window_mode)
    ImageView ivWindowMode;
    @BindView(R.id.ll_control)
    LinearLayout llControl;
    @BindView(R.id.ll_channel_list)
    LinearLayout llHChannelList;
    @BindView(R.id.ll_talk_time)
    LinearLayout llTalkTime;
    @BindView(R.id.pv_h_ptz)
    MyHPtzControllerView mpcHView;
    @BindView(R.id.mpc_view)
    MyPtzControllerView mpcView;
    @BindView(R.id.msp_control)
    MyMenuScrollPanel mspControl;
    @BindView(R.id.msp_h_control)
    MyMenuScrollPanel mspHControl;
    @BindView(R.id.rl_channel)
    RecyclerView rlHChannel;
    @BindView(R.id.tv_channel_name)
    TextView tvChannelName;
    @BindView(R.id.tv_connect_type)
    TextView tvConnectType;
    @BindView(R.id.tv_h_no_device_hint)
    TextView tvHNoDeviceHint;
    @BindView(R.id.tv_recording_hint)
    TextView tvRecordingHint;
    @BindView(R.id.tv_talk_hint)
    TextView tvTalkHint;
    @BindView(R.id.ul_h_unlock)
    UnlockLayout unHLock;

    ImageView playbackIcon;
    ImageView hChannelIcon;
    ImageView channelIcon;
    ImageView hPlayIcon;
    ImageView hVoiceIcon;
    ImageView voiceIcon;
    ImageView talkMicIcon;
    ImageView hTalkMicIcon;
    ImageView hSnapshotIcon;
    ImageView snapshotIcon;
    ImageView hRecordIcon;
    ImageView recordIcon;
    ImageView hWindowIcon;
    ImageView windowModeIcon;
    ImageView hTalkIcon;
    ImageView hTalkHangUpIcon;
    ImageView hUnlockIcon;
    ImageView hPtzIcon;
    ImageView hFpsIcon;
    ImageView hStreamIcon;
    ImageView hLock1Icon;
    ImageView hLock2Icon;

    /**
     * This same list reference is passed to the presenter and to the grid adapter when they are
     * built. Adding or removing items here therefore changes the collection they work on as well.
     */
    private ArrayList<PreviewItem> playerItems = new ArrayList<>();
    /**
     * Maps a window index to the item bound there. A missing key means the window is empty, and
     * findFreePosition scans the keys upward from 0 to find the first free window.
     */
    private Map<Integer, PreviewItem> playerItemsByPosition = new HashMap<>();
    private PlayWindowManager gridAdapter;
    /**
     * Read from the launch intent and passed on to screens opened from here. A value of 1 counts
     * as a relay connection, which turns off window switching and grid scrolling.
     */
    private int connectMode;
    /**
     * Time of the last press-to-talk release, measured with System.currentTimeMillis, and compared
     * against TALK_DEBOUNCE_MS.
     */
    private long lastTouchTime = 0;
    /**
     * Cleared while the talk button is held in press-to-talk mode, so that exitPreview does
     * nothing until the finger is lifted or the touch is cancelled.
     */
    private boolean exitAllowed = true;//是否允许退出
    /**
     * True after any PTZ direction other than 4. onPause uses it to send direction 4, so a camera
     * that is still moving stops when the screen is left.
     */
    private boolean ptzRunning = false;

    private DeviceExpandableAdapter deviceAdapter;
    private PreviewItem currentPlayerItem;//当前选中的设备
    /**
     * Index of the highlighted window, or -1 before anything is selected. The title of an empty
     * window is built from this value plus one, and refreshWindows derives the page to show from
     * it.
     */
    private int selectedIndex = -1;
    /**
     * Handle to the five-second timer that auto-hides the landscape controls. It is disposed
     * before any new timer starts and again in onDestroy.
     */
    private Disposable delayDisposable;
    private Dialog channelDialog;
    /**
     * Number of windows per page. Page p covers window indexes p*windowCount through
     * (p+1)*windowCount-1.
     */
    private int windowCount = 1;
    private TelephoneStateManager networkMonitor;//电话监听
    private boolean talkActive = false;//是否打开双向语音
    private int screenWidth;//屏幕宽度
    private int screenHeight;//屏幕高度
    private int windowsHeight;//设置视频窗口高度
    /**
     * The last MotionEvent action that onTalkTouch accepted. A repeat of the same action is
     * ignored, and startTalkAction checks that it is still ACTION_DOWN once the permission result
     * arrives.
     */
    private int lastAction = -1;
    /**
     * Set while a permission request started by resumePreview is pending. While it is set,
     * pausePreview does not stop the streams and onTalkTouch makes no talk change.
     */
    private boolean permissionRequesting = false;
    /**
     * Whether the landscape control overlay is currently shown. onFullscreenTouch toggles it.
     */
    private boolean controlsVisible = false;//设置是否显示工具栏
    /**
     * Checked in resumePreview. Dismissing the forced-password dialog marks it, so the resume that
     * follows the dialog closing is skipped.
     */
    private ClickThrottle resumeDebouncer = new ClickThrottle(FILTER_INTERVAL);
    /**
     * Checked in pausePreview. Dialogs, popups and loading views mark it just before they take
     * focus, so the resulting focus loss does not stop the video.
     */
    private ClickThrottle filterDebouncer = new ClickThrottle(FILTER_INTERVAL);
    /**
     * Throttles the back key to one press every 800 ms.
     */
    private ClickThrottle keyDebouncer = new ClickThrottle(800);
    /**
     * Keeps stopPreview from running twice in a row, for example once from onPause through
     * pausePreview and again from onStop.
     */
    private ClickThrottle stopDebouncer = new ClickThrottle(FILTER_INTERVAL);
    private ClickThrottle touchDebouncer = new ClickThrottle(FILTER_INTERVAL);
    /**
     * The last window count above 1. A double tap toggles between one window and this value.
     */
    private int savedWindowCount = 1;
    private ExpandableListView deviceListView;
    private int talkMode = 0;//语音模式 0:按下 1:单击
    /**
     * Holds only the pending checkWindowState timer. It is cleared before each new check and in
     * stopPreview, so at most one check is ever pending.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private ChannelListAdapter channelListAdapter;
    /**
     * Views shown in the portrait menu panel, in display order. They are rebuilt by
     * updateControlView and edited in place by updateTalkLayout.
     */
    private List<View> controlViews = new ArrayList<>();
    private List<View> hControlViews = new ArrayList<>();//横屏状态下控制视图
    private OrientationHelper fullScreenHelper;
    private int hFunctionMode = 0;//横屏功能模式 0:无 3:ptz
    /**
     * One battery-timeout popup per item. The map is created the first time a popup is shown.
     */
    private Map<PreviewItem, DeviceBatterTimeoutPopupWindow> batteryPopups;
    private BottomOptionPopup fpsPopup;
    private boolean fishEyeEnabled = false;//是否为鱼眼设备
    private int controlHeight;
    /**
     * Set by stopPreview and cleared by resumePreview. The delayed window check only logs it.
     */
    private boolean allStopped = false;
    /**
     * True while a channel list is shown in place of the bottom view or the landscape menu.
     * refreshVerticalMenu and refreshHorizontalMenu use it to restore that state after the menus
     * are rebuilt.
     */
    private boolean channelPanelShown = false;
    private boolean innerTalkOn = false;//内对讲是否打开
    private boolean hasMultiChannel = false;//是否是多通道设备

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    public BasePresenter2 createPresenter() {
        return buildPresenter();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview;
    }

    /**
     * Passes playerItems itself, so the presenter and this activity work on the same list of
     * items.
     */
    public PreviewPresenter buildPresenter() {
        return new PreviewPresenter(this, this, playerItems);
    }


    /**
     * fullScreenHelper has to exist before setupControls runs, because setupControls ends in
     * updateControlView, which asks the helper for the orientation. When the window has no
     * navigation bar, the shared systemUiVisibility value is set to 1.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        mTitlebar.bringToFront();
        clBottomView.bringToFront();
        fullScreenHelper = new OrientationHelper(this);
        fullScreenHelper.setEnabled(true);
        controlHeight = DisplayUtil.dp2px(40F);
        setupControls();//设置控制栏
        if (!DisplayUtil.hasNavigationBar(this, getWindow())) {
            DisplayUtil.systemUiVisibility = 1;
        }
        View decorView = getWindow().getDecorView();
        grid.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        decorView.setOnSystemUiVisibilityChangeListener(flags -> updateSystemUiVisibility(flags));
        channelListAdapter = new ChannelListAdapter(this);
    }

    /**
     * Wires the grid, talk, PTZ, fisheye and channel-list callbacks. The window count is still 1
     * here, and setListeners sets the real split mode afterwards.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initViews() {
        super.initViews();
        setRightButton(R.drawable.preview_selector_btn_setting, this::onSettingsClicked);
        grid.setOnPageChangedListener(new PageChangedListener() {
            @Override
            public void onPageSelected(PagedDragDropGrid parent, int index) {
                // Window range of the new page. For example, with 4 windows, page 2 covers indexes
                // 8 to 11. If the selected index 3 lies outside that range, window 8 is selected;
                // a selection already inside the range is kept.
                int start = windowCount * index;
                int end = windowCount * (index + 1) - 1;
                Logger.debug("onPageChanged: " + index + " start = " + start + " end = " + end);
                setForcePlayer(selectedIndex < start || selectedIndex > end ? windowCount * index : selectedIndex);
            }

            @Override
            public void onPageLeft(int index) {
                Logger.debug("onPageChangedBefore: " + index);
            }
        });
        // One listener serves both the portrait talk button and the landscape talk icon, so both
        // follow the same press-to-talk and full-duplex rules.
        View.OnTouchListener talkTouchListener = (v, event) -> onTalkTouch(v, event);
        ivTalking.setOnTouchListener(talkTouchListener);
        hTalkIcon.setOnTouchListener(talkTouchListener);
        clHorizontalOperateLayout.setOnTouchListener((v, event) -> onFullscreenTouch(v, event));
        // Maps wheel gestures to direction codes: up 0, down 1, left 2, right 3 and release 4.
        // Both PTZ controller views share this listener, and setPtzState records whether a move is
        // running.
        CircleWheelView.OnWheelListener horizontalWheelListener = new CircleWheelView.OnWheelListener() {
            @Override
            public void onLeft() {
                setPtzState(2);
            }

            @Override
            public void onRight() {
                setPtzState(3);
            }

            @Override
            public void onUp() {
                setPtzState(0);
            }

            @Override
            public void onDown() {
                setPtzState(1);
            }

            @Override
            public void onRelease() {
                setPtzState(4);
            }
        };
        mpcHView.setCircleClickListener(horizontalWheelListener);
        // Landscape PTZ callbacks. Any item click restarts the auto-hide timer, and while the PTZ
        // view reports it is active the timer is cancelled so the controls stay visible.
        mpcHView.setOnItemClickListener(new MyHPtzControllerView.OnPtzListener() {
            @Override
            public void onPtzCommand(int type, int p1, int p2) {
                sendPtzCommand(type, p1, p2);
            }

            @Override
            public void onItemClicked() {
                showControlsTemporarily();
            }

            @Override
            public void onPtzActive(boolean active) {
                hideControlsDelayed(active);
            }
        });
        mpcView.setCircleClickListener(horizontalWheelListener);
        mpcView.setOnItemClickListener(new MyPtzControllerView.PtzListener() {
            // Forwards the chosen preset, together with the selected item, to the presenter's
            // onPresetDeleted.
            @Override
            public void onPresetSelected(PTZPresetBean preset) {
                ((PreviewContract.Presenter) getPresenter()).onPresetDeleted(currentPlayerItem, preset);
            }

            @Override
            public File getSnapshot() {
                // Returns the presenter's temporary snapshot file for the selected item, which the
                // PTZ view requests for itself.
                return ((PreviewContract.Presenter) getPresenter()).takeTempSnapshot(currentPlayerItem);
            }

            @Override
            public void onPresetAdded(PTZPresetBean preset) {
                // The keyboard is hidden before the new preset is sent to the presenter.
                hideKeyboard();
                ((PreviewContract.Presenter) getPresenter()).addPreset(currentPlayerItem, preset);
            }

            @Override
            public void onPresetsRemoved(List<PTZPresetBean> list) {
                ((PreviewContract.Presenter) getPresenter()).deletePresets(currentPlayerItem, list);
            }

            @Override
            public void onPtzModeChanged(boolean ptzMode) {
                Logger.debug("onModeChange is ptz mode: " + ptzMode);
                // Presets are reloaded from the presenter each time the view leaves PTZ mode for
                // preset mode.
                if (!ptzMode) {
                    ((PreviewContract.Presenter) getPresenter()).loadPresets(currentPlayerItem);
                }
            }

            @Override
            public void onReset() {
                // Only marks filterDebouncer, so a pause arriving within the next 500 ms is
                // filtered out.
                filterDebouncer.isFrequent();
            }

            @Override
            public void onPresetUpdated(PTZPresetBean ptzPreset) {
                ((PreviewContract.Presenter) getPresenter()).capturePresetSnapshot(currentPlayerItem, ptzPreset);
            }

            @Override
            public void onPtzControl(int type, int p1, int p2) {
                sendPtzCommand(type, p1, p2);
            }
        });
        fecMain.setOnTypeChangeListener(new FishEyeController.OnTypeChangeListener() {
            @Override
            public void onModeChanged(EapilSingleFishPlayerType type) {
                // Fisheye mode and fix-type changes are dropped while no window is selected.
                if (currentPlayerItem != null) {
                    ((PreviewContract.Presenter) getPresenter()).onFishEyeType(currentPlayerItem, type);
                }
            }

            @Override
            public void onFixTypeChanged(int fixType) {
                if (currentPlayerItem != null) {
                    ((PreviewContract.Presenter) getPresenter()).setFixType(currentPlayerItem, fixType);
                }
            }

            @Override
            public void onFuncVisibilityChanged(boolean visible) {
                // While the fisheye function panel is visible, grid paging is switched off and
                // touches go to the render view instead.
                setGridScrollable(!visible);
                setRenderTouchable(visible);
            }
        });
        gridAdapter = new PlayWindowManager(this, windowCount, playerItems);
        grid.setAdapter(gridAdapter);
        // Grid cell events. Most of them resolve the window index to its item through
        // findPlayerItem, which returns null for an empty window.
        gridAdapter.setListener(new PlayWindowManager.OnItemActionListener() {
            @Override
            public void onSelectionChanged(int from, int to) {
                setForcePlayer(to);
            }

            @Override
            public void onItemDoubleClick(int position) {
                // A double click toggles between one window and the saved multi-window count.
                switchWindowLayout(true);
            }

            @Override
            public void onPlayRequest(int position) {
                ((PreviewContract.Presenter) getPresenter()).switchPreview(findPlayerItem(position), true);
            }

            @Override
            public void onRefreshRequest(int position) {
                ((PreviewContract.Presenter) getPresenter()).switchPreview(findPlayerItem(position), true);
            }

            // The presenter answers through showChannels with the same position, and the channel
            // then picked in that dialog is bound to this window.
            @Override
            public void onAddRequest(int position) {
                ((PreviewContract.Presenter) getPresenter()).loadUnboundChannels(position);
            }

            // Frees a window. The stream is released, the OSD info is cleared, and the item is
            // removed from both collections. If it was the selected item, the selection is cleared
            // and updateTalkInfo shows the empty-window title. The cell's overlays are then reset
            // even when no item was bound.
            @Override
            public void onItemMoved(int position) {
                Logger.debug("position = " + position);
                PreviewItem removedItem = findPlayerItem(position);
                if (removedItem != null) {
                    ((PreviewContract.Presenter) getPresenter()).release(removedItem);
                    removedItem.setOsdInfo((QvDeviceOsdInfo) null);
                    playerItemsByPosition.remove(position);
                    playerItems.remove(removedItem);

                    if (removedItem == currentPlayerItem) {
                        currentPlayerItem = null;
                        updateTalkInfo();
                    }
                }

                // The cell is detached from the adapter before its holder's views are hidden.
                // Nothing more is done if no holder exists for that window.
                gridAdapter.detachCell(position);
                PreviewItemHolder container = getWindowHolder(position);
                if (container == null) return;
                container.getLoadingBar().setVisibility(View.GONE);
                container.getPlayIcon().setVisibility(View.GONE);
                container.getSoundIcon().setVisibility(View.VISIBLE);
                container.getRecordIcon().setVisibility(View.GONE);
                container.getStatusText().setVisibility(View.GONE);
                if (container.getTitleOverlay() != null) {
                    container.getTitleOverlay().setVisibility(View.GONE);
                }
                if (container.getTimeOverlay() != null) {
                    container.getTimeOverlay().setVisibility(View.GONE);
                }
            }

            @Override
            public void onItemTouched(int position) {

            }
        });
        // Both channel pickers, the portrait list and the landscape recycler, pass the chosen
        // sub-channel to the same presenter call.
        cllChannel.setCustomViewListener(channel -> selectSubChannelFromList(channel));
        channelListAdapter.setOnItemClickListener(channel -> selectSubChannel(channel));
    }

    private void onSettingsClicked(View v) {
        startActivityWithChannel(DeviceConfigActivity.class);
    }

    /**
     * Always returns true, so the button consumes the whole gesture. In press-to-talk mode, DOWN
     * asks for talk and UP or CANCEL ends it; in full-duplex mode only UP matters and toggles talk
     * against isConnected(). Example: DOWN, then UP, then a DOWN within 500 ms is dropped by the
     * time check without updating lastAction, so the next UP equals lastAction and is dropped too.
     */
    private boolean onTalkTouch(View v, MotionEvent event) {
        if (System.currentTimeMillis() - lastTouchTime < TALK_DEBOUNCE_MS) {
            return true;
        }
        int action = event.getAction();
        if (action == lastAction) return true;
        lastAction = action;
        Logger.debug("talk OnTouchListener: " + action);
        boolean enabled;
        if (talkMode != Device.MODE_TALK_FULL_DUPLEX) {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // While the button is held, orientation changes are suspended and exitPreview
                    // is blocked. Both are restored when the finger lifts or the touch is
                    // cancelled.
                    fullScreenHelper.setSuspended(true);
                    exitAllowed = false;
                    enabled = true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    fullScreenHelper.setSuspended(false);
                    exitAllowed = true;
                    lastTouchTime = System.currentTimeMillis();
                    enabled = false;
                    break;
                default:
                    return true;
            }
        } else {
            if (action != MotionEvent.ACTION_UP) return true;
            // In full-duplex mode a tap turns talk on when not connected and off when connected.
            enabled = !((PreviewContract.Presenter) getPresenter()).isConnected();
        }
        // This check comes after the mode bookkeeping, so a pending permission request blocks only
        // the talk change itself, not the lock on leaving the screen.
        if (permissionRequesting) return true;
        if (enabled) {
            // Talk starts only once the permission callback succeeds, which can happen after the
            // finger has lifted. startTalkAction therefore checks lastAction again.
            PermissionHelper.requestCameraPermissionWithSuccess(activity, () -> startTalkAction());
        } else {
            ((PreviewContract.Presenter) getPresenter()).setTalkEnabled(false);
        }
        return true;
    }

    private void startTalkAction() {
        if (talkMode != Device.MODE_TALK_FULL_DUPLEX) {
            // 按住说话：仍处于按下状态时才开启
            if (lastAction == MotionEvent.ACTION_DOWN) {
                ((PreviewContract.Presenter) getPresenter()).setTalkEnabled(true);

            }
            return;
        }
        // In full-duplex mode, a device of the IOT model opens the talk panel, with its inner and
        // outer buttons, rather than starting talk straight away.
        if (currentPlayerItem.getDevice().getDeviceModel() == Device.DEVICE_MODEL_IOT) {
            showTalkPanel();
        } else {
            ((PreviewContract.Presenter) getPresenter()).setTalkEnabled(true);
        }
    }

    /**
     * Returns false so the touch still reaches the views underneath. Only DOWN toggles the
     * overlay, and a second toggle within 500 ms is ignored.
     */
    private boolean onFullscreenTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (!touchDebouncer.isFrequent()) {
                setControlsShown(!controlsVisible);
            }
        }
        return false;
    }

    private void selectSubChannelFromList(SubChannel subChannel) {
        ((PreviewContract.Presenter) getPresenter()).onSubChannelSelected(subChannel);
    }

    private void selectSubChannel(SubChannel subChannel) {
        ((PreviewContract.Presenter) getPresenter()).onSubChannelSelected(subChannel);
    }

    @Override
    public void setListeners() {
        super.setListeners();

        // The connect mode and channel number come from the intent. A channel number of 0 means
        // every channel of the device gets a window.
        connectMode = getIntent().getIntExtra("intent_device_connect_mode", 0);
        int channelNum = getIntent().getIntExtra("intent_device_channel_num", 0);
        Device device;
        // The screen size and window height are read before any window is created, because the
        // grid adapter is sized from them further down.
        boolean isRemoteConnect = isRelayConnect();
        readScreenSize();
        initWindowsHeight();//设置视频窗口高度
        // Relay connections use the globally stored current device and lock the layout to one page
        // without the window-count button.
        if (isRemoteConnect) {
            device = AppSettings.currentDevice;
            setGridScrollable(false);
            ivWindow.setVisibility(View.GONE);
        } else {
            String uid = getIntent().getStringExtra("intent_device_uid");
            if (!TextUtils.isEmpty(uid)) {
                device = DeviceList.getDevice(uid);
            } else {
                // Lets this screen appear over the lock screen when it was opened from an alarm.
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
                AlarmMessageInfo info = getIntent().getParcelableExtra("alarm_message_info");//是否是报警界面进入
                if (info != null) {
                    channelNum = getChannelFromAlarm(info);
                    device = DeviceList.getDevice(info.getCid());
                    // A single-channel device has one Channel object, so the alarm's channel
                    // number is written onto it. onDestroy later puts it back to 1.
                    if (device != null && !device.isHaveMultiChannel()) {
                        device.getChannelList().get(0).setChannelNum(channelNum);
                    }
                } else {
                    device = null;
                }
            }
        }
        // With no device resolved, the activity finishes before any window, listener or monitor is
        // created.
        if (device == null) {
            finish();
            return;
        }
        setTitleAndLeftClick(device.getDeviceName(), R.drawable.publico_selector_btn_back, this::onBackClicked);
        if (channelNum == 0) {//设置窗口并打开视频播放
            // Picks the smallest square window count that fits every channel, capped at 16.
            // Examples: 5 channels try 1 and 4, then stop at 9; 20 channels stop at 16 and the
            // rest go to later pages; 0 channels stop at 1.
            for (int i = 1; windowCount < 16; i++) {
                windowCount = i * i;
                if (windowCount >= device.getChannelList().size()) {
                    break;
                }
            }
            savedWindowCount = windowCount;
            updateWindowIcons();
            setupWindows(device.getChannelList());
        } else {//设置单独通道打开视频播放
            // A single requested channel fills the first free window, and the window count stays
            // at 1.
            addDeviceChannel(device, channelNum);
        }
        //设置窗口高度
        gridAdapter.setViewSize(windowsHeight, screenWidth);
        gridAdapter.setSplitMode(windowCount);
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, windowsHeight);
        params.topToBottom = R.id.publico_titlebar;
        grid.setLayoutParams(params);
        // resetGrid is posted so that it runs after the new layout parameters take effect.
        grid.post(() -> refreshGrid());
        // Phone-state changes are passed to the presenter's setPhoneCalling. Listening starts in
        // onStart and stops in onStop.
        networkMonitor = new TelephoneStateManager();
        networkMonitor.setOnStatusChangeListener(this::setTalkMode);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rlHChannel.setLayoutManager(layoutManager);
        rlHChannel.setAdapter(channelListAdapter);

    }

    private void onBackClicked(View v) {
        exitPreview();
    }

    private void refreshGrid() {
        grid.resetGrid();
    }

    private void setTalkMode(boolean status) {
        ((PreviewContract.Presenter) getPresenter()).setPhoneCalling(status);
    }

    /**
     * A negative channel in the alarm means the number is taken from the source string. Its first
     * character is dropped and the rest is parsed with Integer.parseInt, which throws
     * NumberFormatException when the rest is not a number.
     */
    private int getChannelFromAlarm(AlarmMessageInfo message) {
        int alarmChannelNum = message.getChannel();
        if (alarmChannelNum < 0) {
            return Integer.parseInt(message.getSource().substring(1));
        }
        return alarmChannelNum;
    }

    @Override
    public void showPreviewing(boolean active) {
        // Both buttons show the stop icon while active and the play icon otherwise.
        ivPlay.setImageResource(active ? R.drawable.preview_selector_btn_stop : R.drawable.preview_selector_btn_play);
        hPlayIcon.setImageResource(!active ? R.drawable.preview_selector_btn_play : R.drawable.preview_selector_btn_stop);
    }

    @Override
    public void showWindowStatus(PreviewItem item, int index) {
        applyWindowStatus(item, index, true);//根据窗口状态刷新布局
    }

    /**
     * Applies one of the window states 0 to 5 to a cell. Repeats are dropped through
     * item.lastStatus. States 0 and 5 hide every overlay; 1 shows the record icon; 2 shows the
     * play icon; 3 and 4 show the loading bar.
     */
    private void applyWindowStatus(PreviewItem item, int index, boolean isRetry) {
        int position = getWindowPosition(item);
        PreviewItemHolder holder = getWindowHolder(position);

        // The holder may not exist yet, right after a window is created. One retry is posted for
        // 100 ms later with isRetry false, so it cannot post another.
        if (holder == null && isRetry && grid != null) {
            Logger.debug("view holder is null, retry");
            grid.postDelayed(() -> applyWindowStatusDelayed(item, index), 100L);
        }
        if (holder == null || holder.getItem() == null) return;
        if (item.lastStatus == index) return;
        // lastStatus is stored before the check below. A 0 that is ignored there is therefore also
        // seen as a repeat the next time.
        item.lastStatus = index;
        Logger.debug("showWindowStatus: " + item.getIndex() + " : " + index);
        // The holder's channel index stores the last state applied to the cell. A 0 arriving
        // directly after a 4 is ignored, which keeps the loading bar on screen.
        if (holder.getChannelIndex() == 4 && index == 0) {
            return;
        }
        // showPreviewing() only affects the shared play/stop buttons when this window is the
        // selected one.
        boolean active = currentPlayerItem == item;
        holder.setChannelIndex(index);
        switch (index) {
            case 0:
            case 5: {
                holder.getSoundIcon().setVisibility(View.GONE);
                holder.getPlayIcon().setVisibility(View.GONE);
                holder.getRecordIcon().setVisibility(View.GONE);
                holder.getLoadingBar().setVisibility(View.GONE);
                if (active) {
                    showPreviewing(true);
                }
                break;
            }
            case 1: {
                holder.getSoundIcon().setVisibility(View.GONE);
                holder.getPlayIcon().setVisibility(View.GONE);
                holder.getRecordIcon().setVisibility(View.VISIBLE);
                holder.getLoadingBar().setVisibility(View.GONE);
                if (active) {
                    showPreviewing(false);
                }
                break;
            }
            case 2: {
                holder.getSoundIcon().setVisibility(View.GONE);
                holder.getPlayIcon().setVisibility(View.VISIBLE);
                holder.getRecordIcon().setVisibility(View.GONE);
                holder.getLoadingBar().setVisibility(View.GONE);
                if (active) {
                    showPreviewing(false);
                }
                break;
            }
            case 3:
            case 4: {
                holder.getSoundIcon().setVisibility(View.GONE);
                holder.getPlayIcon().setVisibility(View.GONE);
                holder.getRecordIcon().setVisibility(View.GONE);
                holder.getLoadingBar().setVisibility(View.VISIBLE);
                if (active) {
                    showPreviewing(true);
                }
                break;
            }
        }
    }

    private void applyWindowStatusDelayed(PreviewItem item, int index) {
        applyWindowStatus(item, index, false);
    }

    /**
     * Shows a readable text for a play status code. The statusName switch only feeds the log line.
     * Repeated codes are dropped through item.lastError, and nothing happens while no holder
     * exists for the item's window.
     */
    @Override
    public void showPlayStatusCode(PreviewItem item, int status) {
        PreviewItemHolder container = getWindowHolder(getWindowPosition(item));
        if (container == null) return;

        if (item.lastError == status) return;
        item.lastError = status;
        String statusName;
        switch (status) {
            case -42:
                statusName = "not support third steam";
                break;
            case -37:
                statusName = "video close";
                break;
            case -29:
                statusName = "password error";
                break;
            case 0:
                statusName = "init";
                break;
            case 19:
                statusName = "buffer...";
                break;
            case 2:
                statusName = "connecting...";
                break;
            case 3:
                statusName = "connect fail";
                break;
            case 4:
                statusName = "playing...";
                break;
            case 5:
                statusName = "stop";
                break;
            case 6:
                statusName = "pause";
                break;
            default:
                statusName = String.valueOf(status);
                break;
        }
        Logger.debug("Tag: " + item.getIndex() + " status: " + statusName);
        // Code -100 marks the cell. After that, codes 2, 19 and 4 leave the cell untouched until
        // -101 replaces the mark.
        if (container.getWindowIndex() == -100 && (status == 2 || status == 19 || status == 4)) return;

        // Any status that gets past the checks above cancels this item's battery-timeout popup, if
        // one is showing.
        if (batteryPopups != null) {
            DeviceBatterTimeoutPopupWindow popupWindow = batteryPopups.get(item);
            if (popupWindow != null) {
                popupWindow.cancel();
            }
        }

        container.getStatusText().setVisibility(View.VISIBLE);
        // The status text is made visible first. Codes 4 and -100 hide it again, codes 5 and 6
        // leave its old text, and an unknown code shows the connect-fail text followed by the
        // code, for example ": 7" after that text.
        switch (status) {
            case -37://摄像头关闭
                container.getStatusText().setText(R.string.key_preview_status_camera_close);
                break;
            case 19://缓冲中
                container.getStatusText().setText(R.string.key_buffering);
                break;
            case -101:
                container.getStatusText().setVisibility(View.VISIBLE);
                container.getStatusText().setText("");
                container.setWindowIndex(status);
                break;
            case -100:
                container.getStatusText().setVisibility(View.GONE);
                container.getStatusText().setText("");
                container.setWindowIndex(status);
                break;
            case 2://连接中
                container.getStatusText().setText(R.string.key_connecting);
                break;
            case 3://连接失败
                container.getStatusText().setText(R.string.key_connect_fail);
                break;
            case 4://播放中
                container.getStatusText().setVisibility(View.GONE);
                break;
            case 5://停止
            case 6://暂停
                break;
            case 100://连接已中断
                container.getStatusText().setText(R.string.key_device_interrupt);
                break;
            case 101://设备离线
                container.getStatusText().setText(R.string.key_device_offline);
                break;
            case 102://通道离线
                container.getStatusText().setText(R.string.key_channel_offline);
                break;
            case 103://设备忙
                container.getStatusText().setText(R.string.key_device_busy);
                break;
            case 104: {//播放超时
                String errorString = getString(R.string.key_preview_timeout);
                container.getStatusText().setText(errorString);
                break;
            }
            case 105: // 设备功能不支持
                container.getStatusText().setText(R.string.key_device_feature_not_support);
                break;
            case 106: // 设备无权限
                container.getStatusText().setText(R.string.key_ret_auth_unauthorized);
                break;
            default: {
                String error = getString(R.string.key_connect_fail) + ": " + status;
                container.getStatusText().setText(error);
                break;
            }
        }
    }

    @Override
    public void showListening(boolean active) {
        // Both speaker icons show the voice drawable while audio is on and the mute drawable while
        // it is off.
        voiceIcon.setImageResource(active ? R.drawable.preview_selector_btn_voice : R.drawable.preview_selector_btn_mute);
        hVoiceIcon.setImageResource(!active ? R.drawable.preview_selector_btn_mute : R.drawable.preview_selector_btn_voice);
    }

    @Override
    public void showEmpty() {
        updateTalkLayout(true);
    }

    /**
     * Swaps the speaker icon and the talk-mic icon at the front of the menu for the current
     * orientation. Example in landscape with talk turned on: [voice, record, snapshot, mode, talk]
     * becomes [talkMic, record, snapshot, mode, hangUp]. The hang-up icon is inserted at the talk
     * icon's index before the talk icon is removed, so it takes the same place.
     */
    private void updateTalkLayout(boolean isActive) {
        talkActive = isActive;

        if (fullScreenHelper.isPortrait()) {
            ivTalking.setVisibility(isActive ? View.GONE : View.VISIBLE);
            ivTalkingClose.setVisibility(isActive ? View.VISIBLE : View.GONE);
            controlViews.remove(isActive ? voiceIcon : talkMicIcon);
            if (!controlViews.contains(isActive ? talkMicIcon : voiceIcon)) {
                controlViews.add(0, isActive ? talkMicIcon : voiceIcon);
            }
            mspControl.setItems(controlViews);

        } else if (!fullScreenHelper.isPortrait()) {

            hControlViews.remove(isActive ? hVoiceIcon : hTalkMicIcon);
            if (!hControlViews.contains(isActive ? hTalkMicIcon : hVoiceIcon)) {
                hControlViews.add(0, isActive ? hTalkMicIcon : hVoiceIcon);
            }
            if (hControlViews.contains(isActive ? hTalkIcon : hTalkHangUpIcon)) {
                hControlViews.add(hControlViews.indexOf(isActive ? hTalkIcon : hTalkHangUpIcon), isActive ? hTalkHangUpIcon : hTalkIcon);
            }
            hControlViews.remove(isActive ? hTalkIcon : hTalkHangUpIcon);

            mspHControl.setItems(hControlViews);

        }
    }

    @Override
    public void showTalking(boolean active) {
        if (talkMode == Device.MODE_TALK_FULL_DUPLEX) {
            talkMicIcon.setImageResource(active ? R.drawable.preview_selector_btn_talk_open : R.drawable.preview_selector_btn_talk_close);
            hTalkMicIcon.setImageResource(!active ? R.drawable.preview_selector_btn_talk_close : R.drawable.preview_selector_btn_talk_open);
        }
        llTalkTime.setVisibility(active ? View.VISIBLE : View.GONE);
        // The base is reset on every call, so the talk timer starts again from zero each time talk
        // is reported as active.
        chTalk.setBase(SystemClock.elapsedRealtime());
        if (active) {
            chTalk.start();
            llTalkTime.bringToFront();
        } else {
            chTalk.stop();
        }
    }

    @Override
    public void showTalkPressed(boolean active) {
        // In landscape, pressing keeps the controls shown with the auto-hide timer cancelled, and
        // releasing restarts the five-second timer.
        if (!fullScreenHelper.isPortrait()) {
            updateControlsVisibility(true, !active);
        }
        if (talkMode != Device.MODE_TALK_FULL_DUPLEX) {
            tvTalkHint.setVisibility(active ? View.INVISIBLE : View.VISIBLE);
            ivTalking.setImageResource(active ? R.drawable.preview_talk_focus : R.drawable.preview_talk_normal);
        } else {
            tvTalkHint.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void showUnlockState(int index) {
        unHLock.setState(index);
    }

    @Override
    public void showNoPasswordUnlockState(int type) {
        // Type 1 shows the loading view and every other type hides it. Types 2 to 5 then show a
        // result message, with 3 and 5 sharing the failure text.
        if (type == 1) {
            showLoading();
        } else {
            hideLoading();
        }
        switch (type) {
            case 2:
                showTitleSnackbar(R.string.key_unlock_success);
                break;
            case 3:
                showTitleSnackbar(R.string.key_unlock_fail);
                break;
            case 4:
                showTitleSnackbar(R.string.key_unlock_timeout);
                break;
            case 5:
                showTitleSnackbar(R.string.key_unlock_fail);
                break;
        }
    }

    @Override
    public void showRecording(PreviewItem item, boolean active) {
        // The shared record buttons and the recording hint follow only the selected item. The
        // timer inside each window follows its own item.
        if (item == currentPlayerItem) {
            recordIcon.setImageResource(active ? R.drawable.preview_btn_record_focus : R.drawable.preview_selector_btn_record);
            tvRecordingHint.setVisibility(active ? View.VISIBLE : View.GONE);
            tvRecordingHint.bringToFront();
            hRecordIcon.setImageResource(!active ? R.drawable.preview_selector_btn_record : R.drawable.preview_btn_record_focus);
        }
        if (item == null) return;
        int position = getWindowPosition(item);
        PreviewItemHolder container = getWindowHolder(position);
        if (container == null) return;
        Chronometer ct = container.getRecordTimer();
        if (active) {
            // The window timer is restarted only while it is hidden. Repeated calls with active
            // set to true keep the running count.
            if (ct.getVisibility() == View.GONE) {
                ct.setBase(SystemClock.elapsedRealtime());
                ct.bringToFront();
                ct.start();
            }
        } else {
            ct.stop();
        }
        ct.setVisibility(active ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSnapshotSaved() {
        showTitleSnackbar(R.string.key_picture_save_hint);
    }

    @Override
    public void showSnackbar(String msg) {
        showTitleSnackbar(msg);
    }

    //设置播放流畅度
    @Override
    public void showFps(int fixType) {
        // Values 0, 1 and 2 are in the same order as the options of the popup opened by
        // onHomeClicked. Any other value leaves the icons unchanged.
        switch (fixType) {
            case 0:
                ivFps.setImageResource(R.drawable.selector_btn_fps_high);
                hFpsIcon.setImageResource(R.drawable.selector_btn_fps_high);
                break;
            case 1:
                ivFps.setImageResource(R.drawable.selector_btn_fps_low);
                hFpsIcon.setImageResource(R.drawable.selector_btn_fps_low);
                break;
            case 2:
                ivFps.setImageResource(R.drawable.selector_btn_fps_picture);
                hFpsIcon.setImageResource(R.drawable.selector_btn_fps_picture);
                break;
        }
    }

    /**
     * Reads the grid's measured size, so callers run it after layout. With toPosition set, the
     * page holding the selected window is shown; for example, selected index 6 with 4 windows
     * gives page 1. A selection past the adapter's total goes to page 0, without the window check
     * that the other branch starts.
     */
    public void refreshWindows(boolean toPosition) {//刷新窗口显示
        gridAdapter.setViewSize(grid.getHeight(), grid.getWidth());
        gridAdapter.setSplitMode(windowCount);
        grid.resetGrid();
        if (toPosition) {
            if (selectedIndex >= gridAdapter.getTotalItems()) {
                grid.setPendingPage(0);//滚动至第一页显示
            } else {
                int targetPage = selectedIndex / windowCount;
                grid.setPendingPage(targetPage);
                checkWindowState();
            }
        }
        for (int i = 0; i < playerItems.size(); i++) {
            PreviewItem item = playerItems.get(i);
            if (item == null) continue;
            MyGLSurfaceView playView = item.getRenderView();
            // Zoom and touch are only allowed in single-window mode. Zoom is also switched off
            // once the item has OSD info, the same rule showOsdInfo applies.
            if (windowCount == 1) {
                playView.setZoomEnabled(item.getOsdInfo() == null);
                playView.setTouchAble(true);
            } else {
                playView.setZoomEnabled(false);
                playView.setTouchAble(false);
            }
        }
        // For a fisheye device, whether the selected render view takes touch depends on whether
        // its function panel is visible, overriding the value set in the loop above.
        if (fishEyeEnabled) {//鱼眼摄像头
            setRenderTouchable(fecMain.isFuncVisible());
        }
    }

    public void showTitleWithBack(String name) {
        setTitleWithBack(name);
    }

    @Override
    public void showAuthCodeForceModifyDialog(Device device) {
        Logger.info("showAuthCodeForceModifyDialog");
        // Backing out of this dialog calls onCancelDialog, which leaves the preview. Touches
        // outside it are ignored.
        MessageEditDialog messageEditDialog = new MessageEditDialog(this);
        messageEditDialog.setMessage(getString(R.string.K2697_default_password_warning));
        messageEditDialog.setConfirmButton(getString(R.string.key_confirm), () -> openVerificationCodeModify(messageEditDialog, device));
        messageEditDialog.setCanceledOnTouchOutside(false);
        messageEditDialog.setOnCancelListener(dialog -> onCancelDialog(dialog));
        messageEditDialog.setOnDismissListener(dialog -> onDismissDialog(dialog));
        messageEditDialog.show();
    }

    /**
     * The dialog is dismissed first, which also marks resumeDebouncer through the dismiss
     * listener. The modify screen is then opened for this device with the current connect mode.
     */
    private void openVerificationCodeModify(MessageEditDialog dialog, Device device) {
        dialog.dismiss();
        Intent intent = new Intent(activity, DeviceVerificationCodeModifyActivity.class);
        intent.putExtra("intent_device_uid", device.getCid());
        intent.putExtra("intent_modify_type", 3);
        intent.putExtra("intent_device_connect_mode", connectMode);
        startActivity(intent);
    }

    private void onCancelDialog(DialogInterface dialog) {
        exitPreview();
    }

    private void onDismissDialog(DialogInterface dialog) {
        // Marks the throttle so the resume that follows the dialog closing is filtered out.
        resumeDebouncer.isFrequent();//禁止onResume()重复执行
    }

    @Override
    public void showNetworkTip() {
        Logger.debug("NetUtil.getNetworkType(this):" + NetUtil2.getNetworkType(this));
        NetworkTipHelper.showNetworkTip(activity);
    }

    @Override
    public void showDeviceInfo(int currentChannelNum, Device device) {
        // Devices that can unlock without a password get a wrap-content unlock control with a 37
        // dp end margin. All others get a full-height 250 dp panel on a translucent black
        // background.
        FrameLayout.LayoutParams paramsUnlockIcon = (FrameLayout.LayoutParams) unHLock.getLayoutParams();
        //是否可以无密码解锁
        if (device.isDeviceSwitchStateNoPasswordUnlock()) {
            paramsUnlockIcon.height = FrameLayout.LayoutParams.WRAP_CONTENT;
            paramsUnlockIcon.width = FrameLayout.LayoutParams.WRAP_CONTENT;
            paramsUnlockIcon.setMarginEnd(DisplayUtil.dp2px(this, 37F));
            unHLock.setBackground(null);
        } else {
            paramsUnlockIcon.height = FrameLayout.LayoutParams.MATCH_PARENT;
            paramsUnlockIcon.width = DisplayUtil.dp2px(this, 250F);
            paramsUnlockIcon.setMarginEnd(0);
            unHLock.setBackgroundColor(getResources().getColor(R.color.black_90_transparent));
        }
        unHLock.setLayoutParams(paramsUnlockIcon);
        DeviceAttachmentInfo attachmentInfo = device.getUseDeviceAttachmentInfo();
        SubChannel subChannel = attachmentInfo != null ? attachmentInfo.getChannel(currentChannelNum) : null;
        // The lock buttons change only when the device has an attachment entry for this channel.
        // Otherwise they keep their earlier state.
        if (subChannel != null) {
            if (subChannel.isLockEnable(1)) {
                ivLock1.setClickable(true);
                ivLock1.setImageResource(R.drawable.selector_btn_unlock1);
                hLock1Icon.setVisibility(View.VISIBLE);
            } else {
                ivLock1.setClickable(false);
                ivLock1.setImageResource(R.drawable.btn_unlock1_disable);
                hLock1Icon.setVisibility(View.INVISIBLE);
            }

            if (subChannel.isLockEnable(2)) {
                ivLock2.setClickable(true);
                ivLock2.setImageResource(R.drawable.selector_btn_unlock2);
                hLock2Icon.setVisibility(View.VISIBLE);
            } else {
                ivLock2.setClickable(false);
                ivLock2.setImageResource(R.drawable.btn_unlock2_disable);
                hLock2Icon.setVisibility(View.INVISIBLE);
            }

        }

        // 无密码解锁标志位
        hUnlockIcon.setTag(device.isDeviceSwitchStateNoPasswordUnlock());
        cllChannel.setChannelInfo(device);
        channelListAdapter.setDevice(device);
        tvChannelName.setText(cllChannel.getCurrentChannelName());
        tvChannelName.bringToFront();
        cllChannel.refresh();
        updateControlView();
    }

    @Override
    public void showWindowState(int index) {
        // Only state 1 shows the ratio icon. Every other value shows the full-window icon.
        if (index != 1) {
            ivWindowMode.setImageResource(R.drawable.selector_window_full);
            windowModeIcon.setImageResource(R.drawable.selector_window_full);
        } else {
            ivWindowMode.setImageResource(R.drawable.selector_window_ratio);
            windowModeIcon.setImageResource(R.drawable.selector_window_ratio);
        }
    }

    @Override
    public void showUnlockPasswordDialog(int streamType) {
        MessageEditDialog editDialog = new MessageEditDialog(activity);
        editDialog.setTitle(R.string.key_enter_password);
        // The password is limited to 16 characters and entered in password mode.
        editDialog.setMaxLength(16);
        editDialog.setHintRes(R.string.key_password_length_hint);
        editDialog.setConfirmButtonRes(R.string.key_confirm, () -> confirmPassword(editDialog, streamType));
        editDialog.setPasswordMode(true);
        editDialog.setCancelButtonRes(R.string.key_cancel, editDialog::dismiss);
        // Marked before show(), so the focus loss caused by the dialog, which reaches pausePreview
        // through onWindowFocusChanged, does not stop the video.
        filterDebouncer.isFrequent();
        editDialog.show();
    }

    private void confirmPassword(MessageEditDialog editDialog, int streamType) {
        // The text is read after dismiss; the dialog object is still usable at that point.
        editDialog.dismiss();
        ((PreviewContract.Presenter) getPresenter()).checkUnlockPassword(editDialog.getText(), streamType);
    }

    @Override
    public void setSoundVisible(boolean enabled) {
        updateControlView();
    }

    /**
     * The time and title overlays are looked up the first time they are needed and kept in the
     * holder. An OSD equal to the one already shown is skipped.
     */
    @Override
    public void showOsdInfo(PreviewItem item, QvDeviceOsdInfo osdInfo) {
        int position = getWindowPosition(item);
        PreviewItemHolder container = getWindowHolder(position);
        if (container == null) return;
        if (container.getTimeOverlay() == null) {
            container.setTimeOverlay((MyStrokeTextView) container.getContainer().findViewById(R.id.tv_time));
        }
        if (container.getTitleOverlay() == null) {
            container.setTitleOverlay((MyStrokeTextView) container.getContainer().findViewById(R.id.tv_channel));
        }
        container.getTitleOverlay().applyStroke();
        if (container.getOsdInfo() != null && container.getOsdInfo().equals(osdInfo)) {
            Logger.debug("equal");
            return;
        }
        Logger.debug("osd info: " + osdInfo.toString());
        container.setOsdInfo(osdInfo);//添加OSD信息显示
        // The time pattern comes from the device OSD and is formatted in UTC. showTimestamp reuses
        // this formatter and the Date stored alongside it.
        SimpleDateFormat dateFormat = new SimpleDateFormat(osdInfo.getTimeFormat(), Locale.ENGLISH);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        container.setDateFormat(dateFormat);
        container.setLastUpdate(new Date());
        // The overlay scale is one over the adapter's column count; for example, 2 columns give
        // 0.5.
        osdInfo.setBase(1.0 / gridAdapter.getColumnCount());
        osdInfo.applyChannel(container.getTitleOverlay());
        osdInfo.applyTime(container.getTimeOverlay());
        container.getTitleOverlay().bringToFront();
        container.getTimeOverlay().bringToFront();
        if (container.getItem() != null
                && container.getItem().getRenderView() != null) {
            // Zoom is switched off once an OSD is drawn, matching the rule in refreshWindows.
            container.getItem().getRenderView().setZoomEnabled(false);
        }
    }

    @Override
    public void showTimestamp(PreviewItem item, long timestamp) {
        int position = getWindowPosition(item);
        PreviewItemHolder container = getWindowHolder(position);
        if (container == null) return;
        // Timestamps are drawn only after showOsdInfo has set up the overlay. The stored Date is
        // updated in place rather than replaced.
        if (container.getOsdInfo() != null && container.getTimeOverlay() != null) {
            container.getTimeOverlay().applyStroke();
            container.getLastUpdate().setTime(timestamp);
            container.getTimeOverlay().setText(container.getDateFormat().format(container.getLastUpdate()));
        }
    }

    @Override
    public void showRecordState(PreviewItem item) {
        int position = getWindowPosition(item);
        PreviewItemHolder container = getWindowHolder(position);
        if (container == null) return;
        if (container.getTitleOverlay() != null) {
            container.getTitleOverlay().setVisibility(View.GONE);
        }
        if (container.getTimeOverlay() != null) {
            container.getTimeOverlay().setVisibility(View.GONE);
        }
    }

    /**
     * The dialog and its adapter are built on the first call and reused afterwards. The click
     * listeners are set again on every call so that they capture this call's window position.
     */
    @Override
    public void showChannels(List<Channel> list, int position) {
        Logger.debug("showPlayAbleDevice: " + list.size());
        if (channelDialog == null) {
            View content = LayoutInflater.from(this).inflate(R.layout.preview_add_channel, null);
            channelDialog = new Dialog(this, R.style.MyDialog);
            channelDialog.setContentView(content);
            deviceListView = content.findViewById(R.id.lv_device);
            Button btnNegative = content.findViewById(R.id.no);
            btnNegative.setOnClickListener(this::dismissChannelDialog);
        }
        if (deviceAdapter == null) {
            deviceAdapter = new DeviceExpandableAdapter(this, list);
            deviceListView.setAdapter(deviceAdapter);
        } else {
            deviceAdapter.setChannels(list);
        }

        deviceListView.setOnGroupClickListener((parent, v, groupPosition, id) -> onGroupClicked(position, parent, v, groupPosition, id));
        deviceListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> onChildClicked(position, parent, v, groupPosition, childPosition, id));
        // Marked before show(), so the focus loss from the dialog does not pause the preview.
        filterDebouncer.isFrequent();
        channelDialog.show();
    }

    private void dismissChannelDialog(View v) {
        channelDialog.dismiss();
    }

    /**
     * A group whose device has a single channel is bound to the window at once and the click is
     * consumed. Returning false for a multi-channel device lets the list expand to show its
     * channels.
     */
    private boolean onGroupClicked(int position, ExpandableListView parent, View v, int groupPosition, long id) {
        if (!deviceAdapter.getDevices().get(groupPosition).getChannelList().get(0).getDevice().isHaveMultiChannel()) {
            setWindowChannel(position, deviceAdapter.getDevices().get(groupPosition).getChannelList().get(0));
            selectWindow(position);
            channelDialog.dismiss();
            return true;
        }
        return false;
    }

    /**
     * The chosen channel is bound to the window that asked for it, that window is selected, and
     * the dialog closes.
     */
    private boolean onChildClicked(int position, ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        setWindowChannel(position, deviceAdapter.getDevices().get(groupPosition).getChannelList().get(childPosition));
        selectWindow(position);
        channelDialog.dismiss();
        Logger.debug("Children" + childPosition);
        return false;
    }

    @Override
    public void showStream(int layout) {
        // Values 1, 2 and 3 select the hd, sd and ld icons. Any other value leaves both icons
        // unchanged.
        switch (layout) {
            case 1:
                ivSteam.setImageResource(R.drawable.preview_selector_btn_hd);
                hStreamIcon.setImageResource(R.drawable.preview_selector_btn_hd);
                break;
            case 2:
                ivSteam.setImageResource(R.drawable.preview_selector_btn_sd);
                hStreamIcon.setImageResource(R.drawable.preview_selector_btn_sd);
                break;
            case 3:
                ivSteam.setImageResource(R.drawable.preview_selector_btn_ld);
                hStreamIcon.setImageResource(R.drawable.preview_selector_btn_ld);
                break;
        }
    }

    @Override
    public void setHasPreset(boolean active) {//是否显示预置位界面
        mpcView.setHavePreset(active);
    }

    @Override
    public void showPresets(PreviewItem item, List<PTZPresetBean> presets) {
        // Preset results for an item that is no longer selected are dropped.
        if (item != currentPlayerItem) return;
        mpcView.setPresets(presets);
    }

    @Override
    public void removePresets(PreviewItem item, List<PTZPresetBean> list) {
        if (item != currentPlayerItem) return;
        mpcView.removePresets(list);
    }

    @Override
    public void refreshPresetList() {
        mpcView.refreshPresetList();
    }

    @Override
    public void setLocked(boolean active) {
        mpcView.setLoading(active);
    }

    @Override
    public void showFishEyeMode(EapilSingleFishPlayerType playerType, int index) {
        // Marks the device as fisheye. updateFishEyeView shows the fisheye controller only in
        // single-window mode.
        fishEyeEnabled = true;
        fecMain.setFishEyesState(playerType, index);
        updateFishEyeView();
    }

    @Override
    public void onReconnect() {
        fishEyeEnabled = false;
        updateFishEyeView();
    }

    @Override
    public void onDisconnect() {
        tvChannelName.setVisibility(View.GONE);
        clBottomView.setVisibility(View.GONE);
        cllChannel.setVisibility(View.GONE);
        clShowTypeSwitch.setVisibility(View.GONE);
    }

    @Override
    public void setPtzVisible(boolean active) {
        mpcView.setShowVsuFunction(active);
        mpcHView.setShowVsuFunction(active);
    }

    /**
     * Shows or hides the inner and outer talk buttons in both orientations. Hiding them resets
     * innerTalkOn to false. In portrait the bottom view is shown with the talk panel.
     */
    public void applyTalkState(boolean showPanel, boolean isInner) {
        int visibility = showPanel ? View.VISIBLE : View.GONE;
        ivTalkInner.setVisibility(visibility);
        ivTalkOuter.setVisibility(visibility);
        ivHTalkInner.setVisibility(visibility);
        ivHTalkOuter.setVisibility(visibility);

        if (showPanel) {
            innerTalkOn = isInner;
            refreshTalkIcons();
        } else {
            innerTalkOn = false;
        }
        if (fullScreenHelper.isPortrait()) {
            showBottomView(true);
        }
    }

    @Override
    public void showBatteryInfo(PreviewItem item, boolean show) {
        Logger.debug("showBatterInfo: " + item.getIndex() + " , is show: " + show);
        int position = getWindowPosition(item);
        PreviewItemHolder container = getWindowHolder(position);
        if (container == null) return;
        // The battery view is looked up once, kept in the holder's fish-eye icon slot and raised
        // above the video.
        if (container.getFishEyeIcon() == null) {
            container.setFishEyeIcon((ImageView) container.getContainer().findViewById(R.id.iv_batter));
            container.getFishEyeIcon().bringToFront();
        }
        container.getFishEyeIcon().setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * One popup per item; a second call cancels and replaces the earlier popup, and dismissing
     * removes its own entry.
     */
    @Override
    public void showBatteryTimeoutPopup(PreviewItem item) {
        DeviceBatterTimeoutPopupWindow window = new DeviceBatterTimeoutPopupWindow(activity);
        window.setListener(new DeviceBatterTimeoutPopupWindow.BatteryTimeoutListener() {
            @Override
            public void onDismiss(DeviceBatterTimeoutPopupWindow popupWindow) {
                // Only the entry that still maps to this popup is removed. Without this check, a
                // cancelled older popup that closes late would drop the entry of the popup that
                // replaced it.
                if (batteryPopups != null && batteryPopups.get(item) == window) {
                    batteryPopups.remove(item);
                }
            }

            @Override
            public void onTimeout() {
                ((PreviewContract.Presenter) getPresenter()).onBatteryTimeout(item);
            }

            @Override
            public void onContinue() {
                ((PreviewContract.Presenter) getPresenter()).onBatteryContinue(item);
            }
        });

        if (batteryPopups == null) {
            batteryPopups = new HashMap<>();
        }
        DeviceBatterTimeoutPopupWindow oldWindow = batteryPopups.put(item, window);
        if (oldWindow != null) {
            oldWindow.cancel();
        }
        // Marked before the popup shows, so the focus change it causes does not pause the preview.
        filterDebouncer.isFrequent();
        window.show(grid);
    }

    @Override
    public void hideLoading6() {
        if (batteryPopups == null) return;
        // Cancels every battery popup still recorded. Their map entries are removed only through
        // their own onDismiss callbacks.
        for (PreviewItem key : batteryPopups.keySet()) {
            DeviceBatterTimeoutPopupWindow popup = batteryPopups.get(key);
            if (popup != null) {
                popup.cancel();
            }
        }
    }

    /**
     * The inner and outer buttons always get opposite drawables, chosen by innerTalkOn, in both
     * the portrait and the landscape versions.
     */
    private void refreshTalkIcons() {
        ivTalkInner.setIcon(innerTalkOn ? R.drawable.preview_talk_inner : R.drawable.preview_talk_inner_press);
        ivTalkOuter.setIcon(innerTalkOn ? R.drawable.preview_talk_outer_press : R.drawable.preview_talk_outer);
        ivHTalkInner.setImageResource(innerTalkOn ? R.drawable.preview_h_talk_inner : R.drawable.preview_h_talk_inner_press);
        ivHTalkOuter.setImageResource(innerTalkOn ? R.drawable.preview_h_talk_outer_press : R.drawable.preview_h_talk_outer);
    }

    /**
     * The menu icons are built in code rather than inflated. Each gets a layout id so that
     * onViewClicked can handle them with the same switch as the layout buttons.
     */
    private void setupControls() {
        mspHControl.setOnViewClickListener(v -> onHControlClicked(v));
        mspControl.setOnViewClickListener(v -> onViewClicked(v));

        playbackIcon = new ImageView(this);
        channelIcon = new ImageView(this);
        hChannelIcon = new ImageView(this);
        hPlayIcon = new ImageView(this);
        hVoiceIcon = new ImageView(this);
        hSnapshotIcon = new ImageView(this);
        hRecordIcon = new ImageView(this);
        hWindowIcon = new ImageView(this);
        hTalkIcon = new ImageView(this);
        hTalkHangUpIcon = new ImageView(this);
        windowModeIcon = new ImageView(this);
        hUnlockIcon = new ImageView(this);
        hPtzIcon = new ImageView(this);
        hFpsIcon = new ImageView(this);
        hStreamIcon = new ImageView(this);
        hLock1Icon = new ImageView(this);
        hLock2Icon = new ImageView(this);
        hTalkMicIcon = new ImageView(this);
        voiceIcon = new ImageView(this);
        talkMicIcon = new ImageView(this);
        snapshotIcon = new ImageView(this);
        recordIcon = new ImageView(this);

        configureIcon(hPlayIcon, R.drawable.preview_selector_btn_play, R.id.iv_h_play);
        configureIcon(hVoiceIcon, R.drawable.preview_selector_btn_voice, R.id.iv_h_voice);
        configureIcon(hSnapshotIcon, R.drawable.preview_selector_btn_snapshot, R.id.iv_h_snapshot);
        configureIcon(hRecordIcon, R.drawable.preview_selector_btn_record, R.id.iv_h_record);
        configureIcon(hWindowIcon, R.drawable.preview_selector_btn_1_window, R.id.iv_h_window);
        configureIcon(hTalkIcon, R.drawable.preview_talk_h_btn, R.id.iv_h_talk);
        configureIcon(hTalkHangUpIcon, R.drawable.preview_h_talk_hang_up_btn, R.id.iv_h_close_talk);
        configureIcon(windowModeIcon, R.drawable.selector_window_full, R.id.iv_window_mode);
        configureIcon(hUnlockIcon, R.drawable.selector_btn_h_unlock, R.id.iv_h_unlock);
        configureIcon(hPtzIcon, R.drawable.preview_ptz_h_btn, R.id.iv_h_ptz);
        configureIcon(hFpsIcon, R.drawable.selector_btn_fps_high, R.id.iv_h_fps);
        configureIcon(hStreamIcon, R.drawable.preview_selector_btn_sd, R.id.iv_h_steam);
        configureIcon(hChannelIcon, R.drawable.btn_channel_normal, R.id.iv_h_channel);
        configureIcon(hLock1Icon, R.drawable.preview_lock1_h_btn, R.id.iv_h_lock1);
        configureIcon(hLock2Icon, R.drawable.preview_lock2_h_btn, R.id.iv_h_lock2);
        configureIcon(hTalkMicIcon, R.drawable.preview_selector_btn_talk_close, R.id.iv_h_talk_mic);

        configureStaticIcon(playbackIcon, R.drawable.selector_btn_playback, R.id.iv_playback);
        configureStaticIcon(channelIcon, R.drawable.btn_channel_normal, R.id.iv_channel);
        configureStaticIcon(voiceIcon, R.drawable.preview_selector_btn_mute, R.id.iv_voice);
        configureStaticIcon(talkMicIcon, R.drawable.preview_selector_btn_talk_close, R.id.iv_talk_mic);
        configureStaticIcon(snapshotIcon, R.drawable.preview_selector_btn_snapshot, R.id.iv_snapshot);
        configureStaticIcon(recordIcon, R.drawable.preview_selector_btn_record, R.id.iv_record);

        // The portrait panel shows 6 icons at a time and the landscape panel 10. Items beyond that
        // depend on the panel's own scrolling.
        mspControl.setShowNum(6);
        mspControl.setMarginMode(true);
        mspHControl.setShowNum(10);
        mspHControl.setMarginMode(true);
        updateControlView();
    }

    /**
     * A landscape tap restarts the five-second auto-hide before the click is handled.
     */
    private void onHControlClicked(View v) {
        showControlsTemporarily();
        onViewClicked(v);
    }

    /**
     * Rebuilds the menu for the current orientation from the selected device's abilities,
     * permissions and sub-channel. With nothing selected, portrait gets an empty menu and
     * landscape a basic set.
     */
    private void updateControlView() {
        Logger.debug("updateControlView");
        if (currentPlayerItem == null) {
            if (fullScreenHelper.isPortrait()) {
                controlViews.clear();
                mspControl.setItems(controlViews);
            } else {
                hControlViews.clear();
                hControlViews.add(hVoiceIcon);
                hControlViews.add(hRecordIcon);
                hControlViews.add(hSnapshotIcon);
                hControlViews.add(hPlayIcon);
                if (!isRelayConnect()) {
                    hControlViews.add(hWindowIcon);
                }
                mspHControl.setItems(hControlViews);
            }
            return;
        }
        Device device = currentPlayerItem.getDevice();
        DeviceAbility ability = device.getDeviceAbility();
        DevicePermissionInfo permissionInfo = device.getDevicePermissionInfo();
        DeviceAttachmentInfo attachmentInfo = currentPlayerItem.getDevice().getUseDeviceAttachmentInfo();
        SubChannel subChannel = null;
        if (attachmentInfo != null) {
            subChannel = attachmentInfo.getChannel(currentPlayerItem.getChannel().getChannelNum());
        }
        // Unlocking needs a sub-channel entry. canBeUnlock is therefore true only when subChannel
        // is non-null, and the hasLock calls below sit after it in && expressions.
        boolean canTalk = false;
        boolean canBeUnlock = false;
        if (subChannel != null) {
            canTalk = ability.isSupportAudioIn() && subChannel.isTalkEnable();
            canBeUnlock = ability.isSupportUnlock() && permissionInfo.allowUnlock();
        } else {
            canTalk = ability.isSupportAudioIn();
        }
        // The channel icon and the channel-name label are shown only when the attachment info
        // reports more than one channel.
        if (attachmentInfo != null) {
            hasMultiChannel = attachmentInfo.getTotalChannelNum() > 1;
        } else {
            hasMultiChannel = false;
        }

        if (fullScreenHelper.isPortrait()) {
            ivFps.setVisibility(ability.isSupportFpsModify() ? View.VISIBLE : View.GONE);
            ivSteam.setVisibility(ability.isSupportDataRate() ? View.VISIBLE : View.GONE);

            controlViews.clear();
            // The first menu slot is the talk mic while talk is active and the speaker otherwise,
            // matching the swap in updateTalkLayout.
            if (talkActive) {
                controlViews.add(talkMicIcon);
                ivTalking.setVisibility(View.GONE);
                ivTalkingClose.setVisibility(View.VISIBLE);
            } else {
                controlViews.add(voiceIcon);
                ivTalking.setVisibility(View.VISIBLE);
                ivTalkingClose.setVisibility(View.GONE);
            }
            controlViews.add(recordIcon);
            controlViews.add(snapshotIcon);
            if (permissionInfo.allowPlayback() && ability.isSupportPlayback()) {
                controlViews.add(playbackIcon);
            }

            // When the device can talk, the bottom talk view is shown unless a channel list
            // currently replaces it.
            if (canTalk) {
                updateTalkViews(true);
                clBottomView.setVisibility(hasMultiChannel && channelPanelShown ? View.GONE : View.VISIBLE);
                clShowTypeSwitch.setVisibility(View.GONE);
            } else {
                clTalk.setVisibility(View.GONE);
            }
            ivLock1.setVisibility(canBeUnlock && subChannel.hasLock(1) ? View.VISIBLE : View.GONE);
            ivLock2.setVisibility(canBeUnlock && subChannel.hasLock(2) ? View.VISIBLE : View.GONE);

            //摇头机显示预置位、ptz功能
            if (device.getDeviceModel() == Device.DEVICE_MODEL_IOT) {
                showPtzControls();
                clShowTypeSwitch.setVisibility(View.VISIBLE);
            } else {
                mpcView.setVisibility(View.GONE);
                clShowTypeSwitch.setVisibility(View.GONE);
            }
            if (hasMultiChannel) {
                controlViews.add(channelIcon);
                tvChannelName.setVisibility(View.VISIBLE);
            } else {
                tvChannelName.setVisibility(View.GONE);
            }
            if (talkActive) {
                ivShowTalk.setVisibility(View.GONE);
                ivHideTalk.setVisibility(View.VISIBLE);
            } else {
                ivShowTalk.setVisibility(canTalk ? View.VISIBLE : View.GONE);
            }
            // Posted so the panel receives the items after the current pass. refreshVerticalMenu
            // then brings back any open channel list.
            mspControl.post(() -> refreshVerticalMenu());
        } else {
            // Landscape order: audio or mic, record, snapshot, ratio, lock 2, talk or hang-up,
            // lock 1, PTZ, fps, stream, channel, window count, and play at the end. Optional icons
            // are left out rather than disabled.
            hControlViews.clear();
            if (talkActive) {//设置语音对讲按钮
                hControlViews.add(hTalkMicIcon);
            } else {
                hControlViews.add(hVoiceIcon);
            }
            hControlViews.add(hRecordIcon);
            hControlViews.add(hSnapshotIcon);
            hControlViews.add(windowModeIcon);
            if (canBeUnlock && subChannel.hasLock(2)) {
                hControlViews.add(hLock2Icon);
            }
            if (canTalk) {
                if (talkActive) {
                    hControlViews.add(hTalkHangUpIcon);
                } else {
                    hControlViews.add(hTalkIcon);
                }
            }
            if (canBeUnlock && subChannel.hasLock(1)) {
                hControlViews.add(hLock1Icon);
            }
            if (ability.isSupportPtz()) {
                hControlViews.add(hPtzIcon);
            }
            if (ability.isSupportFpsModify()) {
                hControlViews.add(hFpsIcon);
            }
            if (ability.isSupportDataRate()) {
                hControlViews.add(hStreamIcon);
            }
            if (hasMultiChannel) {
                hControlViews.add(hChannelIcon);
            }
            if (!isRelayConnect()) {
                hControlViews.add(hWindowIcon);
            }
            hControlViews.add(hPlayIcon);//播放的图标添加到最后
            mspHControl.post(() -> refreshHorizontalMenu());
        }
    }

    /**
     * Sets the rebuilt items, then puts the bottom view or the channel list back the way
     * channelPanelShown records them.
     */
    private void refreshVerticalMenu() {
        mspControl.setItems(controlViews);
        if (hasMultiChannel && channelPanelShown) {
            updateBottomChannel(false);
        } else {
            updateBottomChannel(true);
        }
    }

    /**
     * Same as refreshVerticalMenu, but for the landscape menu and its channel list.
     */
    private void refreshHorizontalMenu() {
        mspHControl.setItems(hControlViews);
        if (hasMultiChannel && channelPanelShown) {
            updateHChannelList(false);
        } else {
            updateHChannelList(true);
        }
    }

    /**
     * Each icon is a 50 dp square with weight 1 and 10 dp padding on every side. The resource is
     * set only when it is not 0.
     */
    private void configureIcon(ImageView icon, int resId, int viewId) {
        if (resId != 0) {
            icon.setImageResource(resId);
        }
        icon.setId(viewId);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dp2px(50F), DisplayUtil.dp2px(50F), 1.0F);
        icon.setPadding(DisplayUtil.dp2px(10F), DisplayUtil.dp2px(10F), DisplayUtil.dp2px(10F), DisplayUtil.dp2px(10F));
        icon.setLayoutParams(params);
    }

    private void configureStaticIcon(ImageView icon, int resId, int viewId) {
        if (resId != 0) {
            icon.setImageResource(resId);
        }
        icon.setId(viewId);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dp2px(50F), DisplayUtil.dp2px(50F), 1.0F);
        icon.setPadding(DisplayUtil.dp2px(10F), DisplayUtil.dp2px(10F), DisplayUtil.dp2px(10F), DisplayUtil.dp2px(10F));
        icon.setLayoutParams(params);
    }

    @OnClick({2131296686, 2131296756, 2131296633, 2131296632, 2131296440, 2131296730, 2131296631, 2131296422,
            2131296757, 2131296737, 2131296739, 2131296649, 2131296651, 2131296672, 2131296673, 2131296717, 2131296720,
            2131296657, 2131296716, 2131296741, 2131296637})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_channel: // 竖屏进行切换通道
                toggleChannelList();
                break;
            case R.id.iv_fps:// 修改视频流畅度
                onHomeClicked(ivFps);
                break;
            case R.id.iv_full_back:
                fullScreenHelper.setPortrait(true);
                break;
            case R.id.iv_fullscreen:
                fullScreenHelper.setPortrait(false);
                break;
            case R.id.iv_h_channel: //横屏是否显示通道列表控制界面
                toggleHChannelList();
                break;
            // Passing true hides the landscape channel list and brings the control menu back.
            case R.id.iv_h_channel_back:
                updateHChannelList(true);
                break;
            case R.id.iv_h_close_talk:
            case R.id.iv_talking_close:
                // For an IOT-model device the talk panel is hidden. For any other device this
                // button leaves the preview screen.
                if (currentPlayerItem.getDevice().getDeviceModel() == Device.DEVICE_MODEL_IOT) {
                    hideTalkPanel();
                    break;
                }
                exitPreview();
                break;
            case R.id.iv_h_fps:
                hideHFunction();
                onHomeClicked(hFpsIcon);
                break;
            case R.id.iv_h_lock1:
            case R.id.iv_lock1:
                confirmUnlock(1);
                break;
            case R.id.iv_h_lock2:
            case R.id.iv_lock2:
                confirmUnlock(2);
                break;
            case R.id.iv_h_play:
            case R.id.iv_play:
                ((PreviewContract.Presenter) getPresenter()).togglePreview(currentPlayerItem);
                break;
            case R.id.iv_h_ptz:
                // The PTZ icon toggles the landscape PTZ view: it opens it when a different mode
                // is set, or nothing is open, and closes it when mode 3 is already open.
                if (hFunctionMode != 3) {
                    showHFunction(3);
                    break;
                }
                hideHFunction();
                break;
            case R.id.iv_h_record:
            case R.id.iv_record:
                // Recording and snapshots go through a storage permission request. The action runs
                // only when the request succeeds.
                PermissionHelper.requestStoragePermissionWithSuccess(activity, () -> recordWithChannelName());
                break;
            case R.id.iv_h_snapshot:
            case R.id.iv_snapshot:
                PermissionHelper.requestStoragePermissionWithSuccess(activity, () -> takeSnapshotWithName());
                break;
            case R.id.iv_h_steam:
            case R.id.iv_stream:
                ((PreviewContract.Presenter) getPresenter()).onItemReleased(currentPlayerItem);
                break;
            case R.id.iv_h_talk_inner:
            case R.id.iv_talk_inner:
                // Inner and outer talk act only when switching sides. A tap on the side already
                // chosen sends nothing.
                if (!innerTalkOn) {
                    innerTalkOn = true;
                    ((PreviewContract.Presenter) getPresenter()).setTalkInner(true);
                    refreshTalkIcons();
                }
                break;
            case R.id.iv_h_talk_mic:
            case R.id.iv_talk_mic:
                PermissionHelper.requestCameraPermissionWithSuccess(activity, () -> toggleTalk());
                break;
            case R.id.iv_h_talk_outer:
            case R.id.iv_talk_outer:
                if (innerTalkOn) {
                    innerTalkOn = false;
                    ((PreviewContract.Presenter) getPresenter()).setTalkInner(false);
                    refreshTalkIcons();
                }
                break;
            case R.id.iv_h_voice:
            case R.id.iv_voice:
                ((PreviewContract.Presenter) getPresenter()).toggleTrack();//切换音频开关
                break;
            case R.id.iv_h_window:
            case R.id.iv_window:
                switchWindowLayout(false);
                break;
            case R.id.iv_h_window_mode:
            case R.id.iv_window_mode:
                // Toggles the presenter's ratio between 0 and 1. Any other value is left
                // unchanged; return has the same effect as break because nothing follows the
                // switch.
                switch (((PreviewContract.Presenter) getPresenter()).getRatioSize()) {
                    case 0:
                        ((PreviewContract.Presenter) getPresenter()).setRatioSize(1);
                        return;
                    case 1:
                        ((PreviewContract.Presenter) getPresenter()).setRatioSize(0);
                        return;
                    default:
                        return;
                }
            case R.id.iv_hide_talk://隐藏对讲按钮
                hideTalkPanel();
                break;
            case R.id.iv_playback: //进行录像回放
                startActivityWithChannel(PlaybackActivity.class);
                break;
            case R.id.iv_show_preset:
                showPresetControls();
                break;
            case R.id.iv_show_ptz:
                showPtzControls();
                break;
            case R.id.iv_show_talk:
                showTalkPanel();
                break;
            case R.id.iv_talk:
                applyTalkState(false, false);
                break;
            default:
                break;
        }

    }

    /**
     * Snapshots and recordings are named after the current channel only for multi-channel devices.
     * Other devices pass an empty string.
     */
    private void takeSnapshotWithName() {
        ((PreviewContract.Presenter) getPresenter()).snapshot(hasMultiChannel ? cllChannel.getCurrentChannelName() : "");
    }

    private void recordWithChannelName() {
        ((PreviewContract.Presenter) getPresenter()).toggleRecord(hasMultiChannel ? cllChannel.getCurrentChannelName() : "");
    }

    /**
     * Uses isConnected() as the current talk state and asks for the opposite.
     */
    private void toggleTalk() {
        boolean current = ((PreviewContract.Presenter) getPresenter()).isConnected();
        ((PreviewContract.Presenter) getPresenter()).setTalkEnabled(!current);
    }

    /**
     * The bottom view is shown before the presenter opens the audio track, and the menu icons are
     * swapped last.
     */
    private void showTalkPanel() {
        showBottomView(true);
        ((PreviewContract.Presenter) getPresenter()).openTrack();
        updateTalkLayout(true);
    }

    private void hideTalkPanel() {
        showBottomView(false);
        ((PreviewContract.Presenter) getPresenter()).stopTrackAndTalk();
        updateTalkLayout(false);
    }

    /**
     * When the device asks for confirmation, filterDebouncer is marked so that the confirmation
     * dialog's focus change does not pause the video, and the unlock waits for the user to
     * confirm. Otherwise the unlock is sent at once, with an empty password and true.
     */
    private void confirmUnlock(int cmd) {
        if (currentPlayerItem == null) return;
        if (currentPlayerItem.getDevice().isDeviceSwitchStateConfirmUnlockHint()) {
            filterDebouncer.isFrequent();
            DeviceSdkManager.getInstance().confirmAction(activity, R.string.key_unlock_confirm_hint, 0, currentPlayerItem.getDevice(), currentPlayerItem.getChannel().getChannelNum(),
                    () -> unlockChannel(cmd));
        } else {
            ((PreviewContract.Presenter) getPresenter()).unlock(cmd, "", true);
        }
    }

    private void unlockChannel(int cmd) {
        ((PreviewContract.Presenter) getPresenter()).unlock(cmd, "", true);
    }

    /**
     * Keeps the shared DisplayUtil value in step with the system UI flags each time they change.
     */
    private static void updateSystemUiVisibility(int visibility) {
        Logger.debug("setOnSystemUiVisibilityChangeListener");
        DisplayUtil.systemUiVisibility = visibility;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.info("PreviewActivity", "onPause");
        // The screen is no longer kept on, and a PTZ move still running is stopped before the
        // preview pauses.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (ptzRunning) {
            setPtzState(4);
        }
        pausePreview();
    }

    /**
     * Skipped when filterDebouncer was marked recently by a dialog, popup or loading view, or
     * while a permission request is pending. onStop stops the preview anyway.
     */
    private void pausePreview() {
        Logger.debug("pause");
        if (filterDebouncer.isFrequent()) {
            Logger.debug("filter");
            return;
        }
        if (permissionRequesting) {
            return;
        }
        stopPreview();
    }

    private void stopPreview() {
        Logger.debug("stop");
        if (stopDebouncer.isFrequent()) {
            return;
        }
        // Turns off lock-screen display and orientation tracking, cancels any pending window
        // check, and then disables every preview through the presenter.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        fullScreenHelper.disable();
        allStopped = true;
        disposables.clear();

        ((PreviewContract.Presenter) getPresenter()).setPreviewEnabled(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.info("PreviewActivity", "onStop");
        // Runs even when the pause was filtered, so leaving the screen always reaches the
        // presenter unless the stop throttle filters it.
        stopPreview();
        networkMonitor.stopListening(this);
    }

    @Override
    protected void onDestroy() {
        // Timers are disposed before super.onDestroy, so none of them fires into a destroyed
        // activity.
        disposables.clear();
        if (delayDisposable != null && !delayDisposable.isDisposed()) {
            delayDisposable.dispose();
        }
        super.onDestroy();
        Logger.info("PreviewActivity", "onDestroy");
        if (networkMonitor != null) {
            networkMonitor.clearListener();
        }
        // Single-channel devices are shared objects from the device list. Their only channel is
        // set back to number 1 and saved with update(), undoing any number set from an alarm or
        // from the launch intent.
        for (int i = 0; i < playerItems.size(); i++) {
            PreviewItem item = playerItems.get(i);
            if (item == null) continue;
            Device device = item.getDevice();
            if (device != null && !device.isHaveMultiChannel()) {
                device.getChannelList().get(0).setChannelNum(1);//默认为通道 1
                device.getChannelList().get(0).update();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Paired with stopListening in onStop.
        networkMonitor.startListening(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.debug("onResume");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        resumePreview();
    }

    /**
     * Throttled so that two resumes within 500 ms run once. On a locked screen the right-hand
     * buttons are hidden, both stop throttles are marked, and no preview starts.
     */
    private void resumePreview() {
        Logger.debug("resume");
        if (resumeDebouncer.isFrequent()) {
            Logger.debug("filter");
            return;
        }
        fullScreenHelper.enable();
        if (AppStateUtils.isScreenLocked()) {
            setRightButtonsVisible(false);
            stopDebouncer.isFrequent();
            filterDebouncer.isFrequent();
            Logger.debug("锁屏情况下不允许自动预览");
            return;
        }
        setRightButtonsVisible(true);
        allStopped = false;
        ((PreviewContract.Presenter) getPresenter()).setPreviewEnabled(true);
        checkWindowState();
        // Below Android N, storage permission is requested here. Building the callback raises
        // permissionRequesting until a result arrives.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            PermissionHelper.requestStoragePermissionIfNeeded(this, new PermissionCallback(this));
        }
    }

    /**
     * Binds one channel to the first free window and selects that window, which triggers its
     * window check. For a multi-channel device with no channel of that number, nothing is bound
     * but the empty window is still selected.
     */
    private int addDeviceChannel(Device device, int currentChannelNum) {
        int targetIndex = findFreePosition();
        if (device.isHaveMultiChannel()) {//多通道设备
            for (Channel channel : device.getChannelList()) {
                int channelNum = channel.getChannelNum();
                if (channelNum == currentChannelNum) {
                    setWindowChannel(targetIndex, channel);
                    break;
                }
            }
        } else {
            Channel channel = device.getOnlyChannel();
            channel.setChannelNum(currentChannelNum);
            setWindowChannel(targetIndex, channel);
        }
        selectWindow(targetIndex);
        return targetIndex;
    }

    private void setWindowChannel(int position, Channel channel) {
        setWindowDevice(position, channel, true);
    }

    /**
     * Creates the item with a new render view and registers it in both collections before the
     * adapter attaches it. The layout is refreshed, the presenter is told the item is ready, and
     * playback starts only when asked.
     */
    private void setWindowDevice(int position, Channel channel, boolean isForcePlayer) {
        Logger.debug("setDevice position = " + position + " uid = " + channel.getDevice().getCid() + " channel = " + channel.getChannelNum());
        MyGLSurfaceView player = new MyGLSurfaceView(activity);
        PreviewItem item = new PreviewItem(position, channel, player);
        playerItemsByPosition.put(position, item);
        playerItems.add(item);
        player.setOnViewSizeChangeListener((w, h) -> {
            logWindowSize(w, h);
        });
        player.setOnSurfaceTouchEvent(new MyGLSurfaceView.OnSurfaceTouchEvent() {
            @Override
            public void onDown() {
            }

            @Override
            public void onDoubleTap() {
                Logger.debug("onDoubleTap");
                switchWindowLayout(true);
            }
        });
        if (gridAdapter != null) {
            gridAdapter.attachCell(item);
        }
        refreshWindows(false);
        ((PreviewContract.Presenter) getPresenter()).onItemReady(item);
        if (isForcePlayer) {
            ((PreviewContract.Presenter) getPresenter()).switchPreview(item, true);
        }
    }

    private static void logWindowSize(int width, int height) {
        Logger.debug("onChange: " + width + " : " + height);
        String result = width + ":" + height;
    }

    /**
     * Binds every channel to free windows in turn. Only windows on the page currently shown start
     * playing; for example, with 4 windows on page 0, channels in windows 0 to 3 play and the rest
     * are bound without starting. The first window is then selected.
     */
    private void setupWindows(List<Channel> channels) {//设置可播放窗口
        int firstIndex = findFreePosition();
        int start = getFirstWindowIndex();
        int end = getLastWindowIndex();
        int targetIndex = firstIndex;
        for (Channel channel : channels) {
            setWindowDevice(targetIndex, channel, targetIndex >= start && targetIndex <= end);
            targetIndex = findFreePosition();
        }
        selectWindow(firstIndex);
    }

    private void selectWindow(int position) {
        setForcePlayer(position);
        updateTalkInfo();
    }

    /**
     * currentPlayerItem is updated even when the position has not changed. An unchanged position
     * returns early, skipping the highlight swap, talk refresh and window check.
     */
    private void setForcePlayer(int position) {
        Logger.debug("setForcePlayerItem: " + position);
        currentPlayerItem = findPlayerItem(position);
        if (selectedIndex == position) return;
        View depressedView = grid.getPageView(selectedIndex);
        View focusView = grid.getPageView(position);
        if (depressedView != null) {
            depressedView.setBackgroundResource(R.drawable.preview_shape_item_bg_normal);
        }
        if (focusView != null) {
            focusView.setBackgroundResource(R.drawable.preview_shape_item_bg);
        }
        selectedIndex = position;
        if (gridAdapter != null) {
            gridAdapter.selectItem(position);
        }
        if (currentPlayerItem != null) {
            MyGLSurfaceView renderView = currentPlayerItem.getRenderView();
            // A render view wider than its parent, as after zooming, is reset to the parent's size
            // when its window becomes selected.
            if (renderView != null && renderView.getParent() != null &&
                    renderView.getWidth() > ((ViewGroup) renderView.getParent()).getWidth()) {
                Logger.debug("reset view size");
                currentPlayerItem.getRenderView().setParentParams();
            }
        }

        updateTalkInfo();
        checkWindowState();//检查设备状态
    }

    /**
     * Tells the presenter which item has focus, takes the talk mode from that device, and sets the
     * title. An empty window gets the window label followed by selectedIndex plus one, so index 2
     * shows window 3. The PTZ view is put back into PTZ mode, and in landscape the controls are
     * shown again.
     */
    private void updateTalkInfo() {//设置语音提示界面
        ((PreviewContract.Presenter) getPresenter()).setCurrentFocus(currentPlayerItem);
        if (currentPlayerItem != null && currentPlayerItem.getDevice() != null) {
            talkMode = currentPlayerItem.getDevice().getTalkMode();
            tvTalkHint.setText(talkMode == Device.MODE_TALK_PUSH ? R.string.key_push_to_talk : R.string.key_click_to_talk);
            Logger.debug("talk mode = " + talkMode);
        }

        if (currentPlayerItem == null) {
            showTitleWithBack(getString(R.string.key_window) + " " + (selectedIndex + 1));
        } else {
            Device device = currentPlayerItem.getChannel().getDevice();
            String title;
            if (device.isHaveMultiChannel()) {
                title = device.getDeviceName() + " - " + currentPlayerItem.getChannel().getName();
            } else {
                title = device.getDeviceName();
            }
            showTitleWithBack(title);
        }
        mpcView.setPtzMode(true);//设置默认PTZ界面
        hideHFunction();// 隐藏横屏功能界面
        if (!fullScreenHelper.isPortrait()) {
            setControlsShown(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The activity handles rotation itself, so the layout is switched here instead of being
        // recreated.
        updateFullScreen();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void updateFullScreen() {
        boolean fullScreen = !fullScreenHelper.isPortrait();
        Logger.debug("showOrHideFullScreenView: " + fullScreen);

        if (fullScreen) {
            hideNavigationBar(null);
        } else {
            showNavigationBar(null);
        }
        dismissFpsPopup();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) fecMain.getLayoutParams();
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            PreviewDefaults.defaultValue = 0;

            mTitlebar.setVisibility(View.GONE);
            //设置窗口下边间距
            llControl.setPadding(DisplayUtil.dp2px(activity, 10F), 0, DisplayUtil.dp2px(activity, 10F), DisplayUtil.dp2px(activity, 10F));
            //设置窗口高度
            ConstraintLayout.LayoutParams layoutParamsControl =
                    new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT);
            grid.setLayoutParams(layoutParamsControl);
            hideBottomAndPtz();
            clHorizontalOperateLayout.setVisibility(View.VISIBLE);
            params.setMargins(0, 0, 0, ScreenUtils.dp2PxInt(activity, 55F));
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mTitlebar.setVisibility(View.VISIBLE);
            PreviewDefaults.defaultValue = 1;
            //设置窗口下边间距
            llControl.setPadding(0, 0, 0, 0);
            //设置窗口高度
            ConstraintLayout.LayoutParams layoutParamsControl = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, windowsHeight);
            layoutParamsControl.topToBottom = R.id.publico_titlebar;
            grid.setLayoutParams(layoutParamsControl);
            updateHFunctionView(false);//隐藏功能界面
            clHorizontalOperateLayout.setVisibility(View.GONE);
            params.setMargins(0, 0, 0, 0);
        }
        fecMain.setLayoutParams(params);
        // Posted so that refreshWindows reads the grid size measured after the new layout
        // parameters.
        grid.post(() -> refreshAfterLayout(fullScreen));
    }

    /**
     * The windows are resized, the menu is rebuilt for the new orientation, and the adapter is
     * told which orientation is now in use.
     */
    private void refreshAfterLayout(boolean fullScreen) {
        refreshWindows(true);
        updateControlView();
        gridAdapter.setPortrait(!fullScreen);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves landscape first and exits only from portrait. Presses within 800 ms of the
        // last one are swallowed.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (keyDebouncer.isFrequent()) {
                return true;
            }
            if (!fullScreenHelper.isPortrait()) {
                fullScreenHelper.setPortrait(true);
            } else {
                exitPreview();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Offers three options, whose positions 0, 1 and 2 match showFps. The device's fps value
     * preselects one. The popup does not take focus.
     */
    private void onHomeClicked(View view) {//修改视频流畅度
        // Any earlier popup is closed before a new one is built with the application context.
        dismissFpsPopup();
        if (currentPlayerItem == null || currentPlayerItem.getDevice() == null) return;
        int currentIndex = currentPlayerItem.getDevice().getFps();
        fpsPopup = new BottomOptionPopup(getApplicationContext(), "", new int[]{R.drawable.selector_btn_fps_high, R.drawable.selector_btn_fps_low,
                R.drawable.selector_btn_fps_picture}, currentIndex);
        fpsPopup.setListener(this::onFpsSelected);
        fpsPopup.setFocusable(false);
        fpsPopup.showAbove(view);
    }

    /**
     * The chosen position is passed to setFps unchanged, so its values follow the popup order 0,
     * 1, 2.
     */
    private void onFpsSelected(int oldIndex) {
        ((PreviewContract.Presenter) getPresenter()).setFps(oldIndex);
    }

    private void dismissFpsPopup() {
        if (fpsPopup != null && fpsPopup.isShowing()) {
            fpsPopup.dismiss();
        }
    }

    /**
     * Returns the adapter's cell for that window, which can be null when no cell exists yet.
     */
    private PreviewItemHolder getWindowHolder(int position) {
        return gridAdapter.getCell(position);
    }

    private void setControlsShown(final boolean show) {
        updateControlsVisibility(show, true);
    }

    /**
     * Every call cancels the pending auto-hide timer. A new five-second timer starts only when the
     * controls are shown with force set, and when it fires it hides them through
     * setControlsShown(false).
     */
    private void updateControlsVisibility(boolean visible, boolean force) {
        if (delayDisposable != null && !delayDisposable.isDisposed()) {
            delayDisposable.dispose();
        }
        // 显示后5秒自动隐藏
        if (visible && force) {
            Observable.timer(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            delayDisposable = d;
                        }

                        @Override
                        public void onNext(Object o) {
                            hideControlsAfterDelay((Long) o);
                        }

                        public void hideControlsAfterDelay(Long tick) {
                            setControlsShown(false);
                        }
                    });
        }
        controlsVisible = visible;
        if (mspHControl == null) {
            return;
        }
        flHFunction.setVisibility(visible ? View.VISIBLE : View.GONE);
        // The tags recorded by updateHChannelList decide which landscape panel returns when the
        // controls are shown: the menu when its tag is missing or true, the channel list only when
        // its tag is true.
        mspHControl.setVisibility((mspHControl.getTag() == null || (Boolean) mspHControl.getTag()) && visible ? View.VISIBLE : View.GONE);
        llHChannelList.setVisibility(llHChannelList.getTag() != null && ((Boolean) llHChannelList.getTag()) && visible ? View.VISIBLE : View.GONE);
        ivFullBack.setVisibility(visible ? View.VISIBLE : View.GONE);
        dismissFpsPopup();
    }

    /**
     * Resumes on focus gain when isAnyPreviewing() is false, pauses on focus loss when it is true.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.debug("onWindowFocusChanged: " + hasFocus);
        // Focus can change before the presenter exists, and then nothing is done.
        if (getPresenter() == null) return;
        if (hasFocus && !((PreviewContract.Presenter) getPresenter()).isAnyPreviewing()) {
            resumePreview();
        }
        if (!hasFocus && ((PreviewContract.Presenter) getPresenter()).isAnyPreviewing()) {
            pausePreview();
        }
    }

    private void exitPreview() {
        if (!exitAllowed) {
            Logger.debug("filter");
            return;
        }
        // When this screen is the last one in its task, the main tab screen is opened before it
        // finishes, so the app does not close.
        if (isTaskRoot()) {
            openActivity(MainTabActivity.class);
        }
        finish();//结束当前activity
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceChangeMessage(MessageDeviceChangeEvent event) {
        Logger.debug("onDeviceChangeMessage: " + event.getUid());
        // Refreshes the talk info when the changed device is the selected one. Only the first
        // window that shows this device gets updateDeviceInfo.
        if (currentPlayerItem != null && currentPlayerItem.getDevice() != null && currentPlayerItem.getDevice().getCid().equals(event.getUid())) {
            updateTalkInfo();
        }
        PreviewItem targetItem = null;
        for (PreviewItem item : playerItems) {
            if (item.getDevice() != null && item.getDevice().getCid().equals(event.getUid())) {
                targetItem = item;
                break;
            }
        }
        if (targetItem != null) {
            ((PreviewContract.Presenter) getPresenter()).updateDeviceInfo(targetItem);
        }
    }

    /**
     * An alarm for a device already on screen reuses the first window of that device and sets its
     * channel number; a multi-channel device reuses only a window already showing that channel.
     * Otherwise a window is added. Either way the grid drops to one window, so the
     * pending page equals the window index. Each item's device is assumed non-null.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        Logger.debug("onNewIntent");
        // 报警推送启动
        AlarmMessageInfo message = intent.getParcelableExtra("alarm_message_info");//是否是报警界面进入
        if (message == null) return;
        String uid = message.getCid();
        Device device = DeviceList.getDevice(uid);
        if (device == null) {
            Logger.info("device not found: " + uid);
            return;
        }
        // The alarm can be shown over the lock screen, as in setListeners.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);

        int channelNum = getChannelFromAlarm(message);
        int targetIndex = -1;
        PreviewItem targetItem = null;
        //从当前已添加的设备中寻找报警设备
        for (PreviewItem item : playerItems) {
            if (!item.getDevice().getCid().equals(uid)) continue;
            if (item.getDevice().isHaveMultiChannel()) {
                if (item.getChannel().getChannelNum() != channelNum) continue;
            } else {
                item.getChannel().setChannelNum(channelNum);
            }
            targetIndex = item.getIndex();
            targetItem = item;
            break;
        }

        if (targetIndex < 0) {//未添加则新增报警设备窗口
            targetIndex = addDeviceChannel(device, channelNum);
        } else {
            ((PreviewContract.Presenter) getPresenter()).switchPreview(targetItem, true);
            setForcePlayer(targetItem.getIndex());
        }

        windowCount = 1;
        refreshWindows(true);
        updateWindowIcons();
        updateFishEyeView();
        // With one window per page, the page index equals the window index.
        grid.setPendingPage(targetIndex);
    }

    /**
     * 读取屏幕尺寸
     */
    private void readScreenSize() {
        // The size comes from AppConfig, not from the current window. Nothing is read when the
        // landscape panel was never bound.
        if (mspHControl == null) return;
        screenHeight = AppConfig.getInstance().getAisSh();
        screenWidth = AppConfig.getInstance().getAisSw();
        Logger.debug("screenHigh = " + screenHeight + " screenWidth = " + screenWidth);
    }

    private int computeWindowsHeight() {
        // Forty percent of the screen height left after 50 dp, in integer math with the
        // multiplication done first. Example: 2000 px high and 50 dp equal to 150 px gives (1850 *
        // 20) / 50 = 740.
        return (screenHeight - ScreenUtils.dp2PxInt(this, 50F)) * 20 / 50;
    }

    /**
     * 根据设备屏幕大小，设置视频高度
     */
    private void initWindowsHeight() {
        windowsHeight = computeWindowsHeight();
        Logger.debug("setWindowsHigh: " + windowsHeight);
    }

    @Override
    public void showLoading() {
        // Marks filterDebouncer so the loading view's focus change does not pause. Landscape uses
        // the blocking variant, which marks the throttle again.
        filterDebouncer.isFrequent();
        if (!fullScreenHelper.isPortrait()) {
            showLoadingBlocking();
            return;
        }
        super.showLoading();
    }

    @Override
    protected void showLoadingBlocking() {
        filterDebouncer.isFrequent();
        super.showLoadingBlocking();
    }

    @Override
    public void showToast(int resId) {
        showTitleSnackbar(resId);
    }

    @Override
    public void showToast(String message) {
        showTitleSnackbar(message);

    }

    /**
     * Refreshes only when the network returns and isAnyPreviewing() is true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(MessageNetworkChange messageEvent) {
        Logger.debug("onMessageReceive network: " + messageEvent.isEnable());
        // Streams are refreshed only when the network comes back while at least one preview is
        // running.
        if (messageEvent.isEnable() && ((PreviewContract.Presenter) getPresenter()).isAnyPreviewing()) {
            ((PreviewContract.Presenter) getPresenter()).refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(MessageDeviceBatterChange messageEvent) {
        Logger.debug("onMessageReceive MessageDeviceBatterChange: " + messageEvent.getUid());
        ((PreviewContract.Presenter) getPresenter()).updateBatteryInfo(messageEvent.getUid());
    }

    /**
     * Opens the given screen for the selected channel, passing its device id, channel number and
     * connect mode. Nothing happens while no window is selected.
     */
    private void startActivityWithChannel(Class<?> cls) {
        if (currentPlayerItem == null || currentPlayerItem.getDevice() == null) return;
        Intent intent = new Intent(activity, cls);
        intent.putExtra("intent_device_uid", currentPlayerItem.getDevice().getCid());
        intent.putExtra("intent_device_channel_num", currentPlayerItem.getChannel().getChannelNum());
        intent.putExtra("intent_device_connect_mode", connectMode);
        activity.startActivity(intent);
    }

    private int getWindowPosition(PreviewItem item) {
        // A null item maps to window 0.
        return item != null ? item.getIndex() : 0;
    }

    private PreviewItem findPlayerItem(int position) {
        Logger.debug("findPlayerItem: " + position);
        return playerItemsByPosition.get(position);
    }

    /**
     * Does nothing for relay connections. The change is posted so that it runs after the current
     * touch handling.
     */
    public void switchWindowLayout(final boolean animated) {

        if (grid == null) return;
        if (isRelayConnect()) {
            return;
        }

        grid.post(() -> applyWindowCount(animated));
    }

    /**
     * A double tap toggles between 1 and the saved count; the window button steps through 1, 4, 9,
     * 16 and back to 1. Example: at 9, a double tap gives 1 and keeps 9 saved, so the next double
     * tap returns to 9.
     */
    private void applyWindowCount(boolean animated) {
        if (animated) {
            windowCount = windowCount == 1 ? savedWindowCount : 1;
        } else {
            switch (windowCount) {
                case 4:
                    windowCount = 9;
                    break;
                case 1:
                    windowCount = 4;
                    break;
                case 9:
                    windowCount = 16;
                    break;
                default:
                    windowCount = 1;
                    break;
            }
        }
        savedWindowCount = windowCount == 1 ? savedWindowCount : windowCount;
        refreshWindows(true);
        updateWindowIcons();
        updateFishEyeView();
    }

    private void updateWindowIcons() {
        switch (windowCount) {
            case 4:
                ivWindow.setImageResource(R.drawable.preview_selector_btn_4_window);
                hWindowIcon.setImageResource(R.drawable.preview_selector_btn_4_window);
                break;
            case 9:
                ivWindow.setImageResource(R.drawable.preview_selector_btn_9_window);
                hWindowIcon.setImageResource(R.drawable.preview_selector_btn_9_window);
                break;
            case 16:
                ivWindow.setImageResource(R.drawable.preview_selector_btn_16_window);
                hWindowIcon.setImageResource(R.drawable.preview_selector_btn_16_window);
                break;
            default:
                ivWindow.setImageResource(R.drawable.preview_selector_btn_1_window);
                hWindowIcon.setImageResource(R.drawable.preview_selector_btn_1_window);
                break;
        }
    }

    private void showBottomView(boolean talking) {
        clBottomView.setVisibility(View.VISIBLE);
        updateTalkViews(talking);
    }

    /**
     * IOT-model devices keep the PTZ panel and hide the talk panel even while talking. Other
     * devices show one or the other.
     */
    private void updateTalkViews(boolean talking) {
        boolean isPtzDevice = currentPlayerItem.getDevice().getDeviceModel() == Device.DEVICE_MODEL_IOT;
        mpcView.setVisibility(talking && !isPtzDevice ? View.GONE : View.VISIBLE);
        clTalk.setVisibility(talking && !isPtzDevice ? View.VISIBLE : View.GONE);
        ivShowTalk.setVisibility(talking ? View.GONE : View.VISIBLE);
        ivHideTalk.setVisibility(talking ? View.VISIBLE : View.GONE);
    }

    private void showPtzControls() {
        showPtzPanel(true);
    }

    private void showPresetControls() {
        showPtzPanel(false);
    }

    /**
     * The talk layout is applied first, then overridden so that only the PTZ view shows. Its
     * controls are enabled only when the device supports PTZ.
     */
    private void showPtzPanel(boolean ptzMode) {
        showBottomView(false);
        clBottomView.setVisibility(View.VISIBLE);
        clTalk.setVisibility(View.GONE);
        mpcView.setVisibility(View.VISIBLE);
        if (ptzMode) {
            mpcView.togglePtzMode();
        } else {
            mpcView.showPresetMode();
        }
        ivShowPreset.setVisibility(ptzMode ? View.VISIBLE : View.GONE);
        ivShowPtz.setVisibility(ptzMode ? View.GONE : View.VISIBLE);
        mpcView.setClickEnable(currentPlayerItem.getDevice().getDeviceAbility().isSupportPtz());
        ivShowPreset.setEnabled(currentPlayerItem.getDevice().getDeviceAbility().isSupportPtz());
        ivShowPtz.setEnabled(currentPlayerItem.getDevice().getDeviceAbility().isSupportPtz());
    }

    private void toggleChannelList() {
        // Passing whether the list is visible means an open list closes and the bottom view comes
        // back.
        updateBottomChannel(cllChannel.getVisibility() == View.VISIBLE);
    }

    /**
     * The argument says whether the bottom view shows. The channel list takes the opposite state,
     * and channelPanelShown records that it is open.
     */
    private void updateBottomChannel(boolean visible) {
        clBottomView.setVisibility(visible ? View.VISIBLE : View.GONE);
        cllChannel.setVisibility(visible ? View.GONE : View.VISIBLE);
        channelIcon.setImageResource(visible ? R.drawable.btn_channel_normal : R.drawable.btn_channel_focus);
        channelPanelShown = !visible;
    }

    private void toggleHChannelList() {//是否显示通道列表控制界面
        updateHChannelList(llHChannelList.getVisibility() == View.VISIBLE);
    }

    /**
     * The argument says whether the control menu shows. Both states are also stored as tags, so
     * the auto-hide in updateControlsVisibility brings back the same panel.
     */
    private void updateHChannelList(boolean visible) {//是否显示通道列表控制界面（显示通道icon，修改控制列表可见性）
        llHChannelList.setVisibility(visible ? View.GONE : View.VISIBLE);
        mspHControl.setVisibility(visible ? View.VISIBLE : View.GONE);

        hChannelIcon.setImageResource(visible ? R.drawable.btn_channel_normal : R.drawable.btn_channel_focus);
        llHChannelList.setTag(!visible);
        mspHControl.setTag(visible);
        channelPanelShown = !visible;
    }

    private void hideBottomAndPtz() {
        clBottomView.setVisibility(View.GONE);
        mpcView.resetStatus();
    }

    /**
     * Only mode 3 shows the PTZ view. The reset call has to come first because it sets the mode
     * back to 0.
     */
    private void showHFunction(int index) {//显示ptz控制界面
        Logger.debug("showHFunctionView: " + index);
        updateHFunctionView(true);
        hFunctionMode = index;
        if (index == 3) {
            mpcHView.setVisibility(View.VISIBLE);
            hPtzIcon.setImageResource(R.drawable.preview_ptz_h_focus);
        }
    }

    private void hideHFunction() {
        updateHFunctionView(false);
    }

    /**
     * Puts the landscape function state back to mode 0 with the PTZ view hidden and its icon
     * restored. showHFunction then sets any mode it needs.
     */
    private void updateHFunctionView(boolean show) {
        hFunctionMode = 0;
        mpcHView.setVisibility(View.GONE);
        hPtzIcon.setImageResource(R.drawable.preview_ptz_h_btn);
    }

    private void setPtzState(int direction) {
        Logger.debug("setPtz: " + direction);
        // Direction 4 ends a move, and every other code marks a move as running.
        ptzRunning = direction != 4;
        ((PreviewContract.Presenter) getPresenter()).onPtzDirection(currentPlayerItem, direction);
    }

    /**
     * Scans upward for the lowest index with no item; for example, with windows 0, 1 and 3 bound
     * it returns 2.
     */
    private int findFreePosition() {//找到可用的第一个窗口存放当前Device设备
        int targetIndex = 0;
        while (true) {
            PreviewItem item = playerItemsByPosition.get(targetIndex);
            if (item == null) break;
            targetIndex++;
        }
        return targetIndex;
    }

    /**
     * Waits 500 ms and then restores the items on the current page and pauses all others. Clearing
     * first drops any earlier pending check, so a burst of page or selection changes leads to one
     * pass. Example: page 1 with 4 windows restores items 4 to 7.
     */
    private void checkWindowState() {//可见窗口内的设备播放，其余停止
        int start = getFirstWindowIndex();
        int end = getLastWindowIndex();
        Logger.debug("checkWindowState start = " + start + " end = " + end);
        disposables.clear();
        Observable.timer(500, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable d) {
                disposables.add(d);
            }

            @Override
            public void onNext(Object o) {
                checkWindows((Long) o);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }

            // The range is fixed when the check is scheduled, not when it runs.
            public void checkWindows(Long tick) {
                if (allStopped) {
                    Logger.debug("is all stop");
                }
                for (PreviewItem item : playerItems) {
                    if (item.getIndex() >= start && item.getIndex() <= end) {
                        ((PreviewContract.Presenter) getPresenter()).restorePreview(item);
                        continue;
                    }
                    ((PreviewContract.Presenter) getPresenter()).pausePreview(item);
                }
            }
        });
    }

    private boolean isRelayConnect() {
        return connectMode == 1;
    }

    /**
     * The fisheye controller shows only for a fisheye device in single-window mode. In every other
     * case it is hidden and grid scrolling is switched back on.
     */
    private void updateFishEyeView() {//设置鱼眼摄像头功能
        if (fishEyeEnabled && windowCount == 1) {
            fecMain.setVisibility(View.VISIBLE);
            setGridScrollable(!fecMain.isFuncVisible());
            fecMain.bringToFront();
            setRenderTouchable(fecMain.isFuncVisible());
            return;
        }
        fecMain.setVisibility(View.GONE);
        setGridScrollable(true);
    }

    private void setRenderTouchable(boolean able) {
        // Does nothing while no window is selected or its render view is missing.
        if (currentPlayerItem == null || currentPlayerItem.getRenderView() == null) return;
        currentPlayerItem.getRenderView().setTouchAble(able);
    }

    private int getFirstWindowIndex() {//获取当前显示窗口最小索引值
        // First window index on the current page; for example, page 2 with 9 windows gives 18.
        return grid.getCurrentPage() * windowCount;
    }

    private int getLastWindowIndex() {//获取当前显示窗口最大索引值
        // Last window index on the current page; for example, page 2 with 9 windows gives 26.
        return (grid.getCurrentPage() + 1) * windowCount - 1;
    }

    private void setGridScrollable(boolean scrollable) {//设置视频窗格是否可以移动
        // Relay connections keep the grid fixed whatever is asked.
        grid.setScrollable(scrollable && !isRelayConnect());
    }

    private void sendPtzCommand(int type, int p1, int p2) {
        if (currentPlayerItem == null) return;
        Logger.debug("type= " + type + " p1= " + p1 + " p2= " + p2);
        ((PreviewContract.Presenter) getPresenter()).onPtzResult(currentPlayerItem, type, p1, p2);
    }

    private void showControlsTemporarily() {
        setControlsShown(true);
    }

    private void hideControlsDelayed(boolean restart) {
        // With restart set to true the timer is cancelled and the controls stay shown; with false
        // the five-second hide starts again.
        updateControlsVisibility(true, !restart);
    }

    @Override
    public void showChannelIndex(int index) {

    }

    @Override
    public void setControlsVisible(boolean active) {

    }

    /**
     * Raises permissionRequesting as soon as the callback is built, just before the request, and
     * lowers it on each of the three outcomes.
     */
    class PermissionCallback extends PermissionHelper.PermissionCallbackAdapter {

        PermissionCallback(Context context) {
            super(context);
            permissionRequesting = true;
        }

        @Override
        public void onGranted() {
            permissionRequesting = false;
        }

        @Override
        public void onDenied(List<String> permissions) {
            super.onDenied(permissions);
            permissionRequesting = false;
        }

        @Override
        public void onDeniedForever(List<String> permissions) {
            super.onDeniedForever(permissions);
            permissionRequesting = false;
        }
    }
}
