/*
 * Shows live video from device channels in a paged grid of preview windows and sends the user's
 * controls to a PlayContract presenter. loadData picks a device from the intent, or the app's
 * current device in single-device mode, and binds its channels to window indexes in windowMap and
 * windowItems. refreshWindows then rebuilds a horizontal grid where each page holds windowCount =
 * gridColumns² cells. On each page change the visible index range is recomputed, and a 500 ms
 * timer in scheduleWindowCheck releases windows off the page, then binds surfaces and resumes
 * preview for those on it. currentItem is the focused window: refreshActiveWindow passes it to the
 * presenter and rebuilds the title and the control panels, which differ between portrait and
 * landscape.
 */
package com.taltalia.qvfun.video.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.device.manage.view.DeviceConfigActivity;
import com.taltalia.qvfun.device.manage.view.DeviceVerificationCodeModifyActivity;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.playback.view.PlaybackActivity;
import com.taltalia.qvfun.preview.adapter.DeviceExpandableAdapter;
import com.taltalia.qvfun.preview.presenter.PreviewDefaults;
import com.taltalia.qvfun.publico.base.BaseObserver;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity;
import com.taltalia.qvfun.publico.config.AppSettings;
import com.taltalia.qvfun.publico.entity.Channel;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.entity.DeviceList;
import com.taltalia.qvfun.publico.entity.DevicePermissionInfo;
import com.taltalia.qvfun.publico.entity.PTZPresetBean;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceChangeEvent;
import com.taltalia.qvfun.publico.entity.eventBus.MessageNetworkChange;
import com.taltalia.qvfun.publico.orientation.OrientationHelper;
import com.taltalia.qvfun.publico.util.AppConfig;
import com.taltalia.qvfun.publico.util.NetworkTipHelper;
import com.taltalia.qvfun.publico.view.MyChannelImageView;
import com.taltalia.qvfun.publico.widget.BottomOptionPopup;
import com.taltalia.qvfun.publico.widget.CircleWheelView;
import com.taltalia.qvfun.publico.widget.FishEyeController;
import com.taltalia.qvfun.publico.widget.MessageEditDialog;
import com.taltalia.qvfun.publico.widget.MyMenuScrollPanel;
import com.taltalia.qvfun.publico.widget.MyPtzControllerView;
import com.taltalia.qvfun.publico.widget.SurfaceController;
import com.taltalia.qvfun.publico.widget.SurfaceGridManager;
import com.taltalia.qvfun.publico.widget.UnlockLayout;
import com.taltalia.qvfun.publico.widget.snap.PageSnapHelper;
import com.taltalia.qvfun.push.entity.AlarmMessageInfo;
import com.taltalia.qvfun.video.contract.PlayContract;
import com.taltalia.qvfun.video.list.PreviewAdapter;
import com.taltalia.qvfun.video.model.PlayItem;
import com.taltalia.qvfun.video.presenter.VideoPreviewPresenter;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PreviewPageActivity extends TitlebarBaseActivity implements PlayContract.PlayDeviceView {

    /**
     * Window count at which refreshWindows turns zoom and touch on for each surface; at every
     * other count both are turned off.
     */
    public static final int FULL_MODE_1 = 1;

    /**
     * Value hFunctionType returns to when resetHFunction(false) closes the landscape function
     * panel.
     */
    private static final int FUNCTION_NONE = 0;

    /**
     * Panel type codes shared by showFunctionView and showHFunctionView. The portrait panel also
     * takes the literal 2 for the talk panel, which has no constant.
     */
    private static final int HFUNCTION_UNLOCK = 1;
    private static final int HFUNCTION_PTZ = 3;

    @BindView(R.id.lv_device)
    ExpandableListView lvDevice;
    @BindView(R.id.ll_talk_time)
    LinearLayout llTalkTime;
    @BindView(R.id.tv_talk_hint)
    TextView tvTalkHint;
    @BindView(R.id.iv_talking)
    ImageView ivTalking;
    @BindView(R.id.iv_h_talking)
    ImageView ivHTalking;
    @BindView(R.id.grid)
    RecyclerView grid;
    @BindView(R.id.ul_unlock)
    UnlockLayout unLock;
    @BindView(R.id.ul_h_unlock)
    UnlockLayout unHLock;
    @BindView(R.id.mpc_view)
    MyPtzControllerView mpcView;
    @BindView(R.id.tv_h_no_device_hint)
    TextView tvHNoDeviceHint;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_fullscreen)
    ImageView ivFullscreen;
    @BindView(R.id.iv_full_back)
    ImageView ivFullBack;
    @BindView(R.id.msp_control)
    MyMenuScrollPanel mspControl;
    @BindView(R.id.msp_h_control)
    MyMenuScrollPanel mspHControl;
    @BindView(R.id.iv_record)
    ImageView ivRecord;
    @BindView(R.id.iv_snapshot)
    ImageView ivSnapshot;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.iv_window)
    ImageView ivWindow;
    @BindView(R.id.ch_talk)
    Chronometer chTalk;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.cl_playback)
    ConstraintLayout clPlayback;
    @BindView(R.id.tv_playback)
    TextView tvPlayback;
    @BindView(R.id.cl_bottom_view)
    ConstraintLayout clBottomView;
    @BindView(R.id.ll_control)
    LinearLayout llControl;
    @BindView(R.id.fl_h_function)
    FrameLayout flHFunction;
    @BindView(R.id.cl_horizontal_operate_layout)
    ConstraintLayout clHorizontalOperateLayout;
    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;
    @BindView(R.id.fec_main)
    FishEyeController fecMain;

    /**
     * Buttons created in code by initControlButtons rather than bound from the layout. Each gets a
     * resource id there, so onViewClicked can switch on it exactly as it does for bound views.
     * Names with an H belong to the landscape panel; the others belong to the portrait panel.
     */
    ImageView ivWindowMode;
    ImageView ivUnlock;
    ImageView ivTalk;
    ImageView ivPtz;
    MyChannelImageView ivChannel;
    ImageView ivHPlay;
    ImageView ivHVoice;
    ImageView ivHSnapshot;
    ImageView ivHRecord;
    ImageView ivHWindow;
    ImageView ivHTalk;
    ImageView ivHExtra;
    ImageView ivHUnlock;
    ImageView ivHFishEye;
    ImageView ivHPtz;
    MyChannelImageView ivHChannel;
    ImageView ivHFps;
    ImageView ivHSteam;

    private PageSnapHelper pageSnapHelper;
    private PreviewAdapter gridAdapter;
    private int connectMode;
    /**
     * Every bound window in binding order. The list is passed to the presenter's constructor in
     * buildPresenter, and the window checks loop over it to release or resume previews.
     */
    private ArrayList<PlayItem> windowItems = new ArrayList<>();
    /**
     * Maps a window index to its item; an index with no entry is an empty cell. findFreeIndex,
     * getWindowHolder and findPlayerItem all look up through it.
     */
    private Map<Integer, PlayItem> windowMap = new HashMap<>();
    /**
     * Time of the last push-to-talk release. onTalkTouch ignores every touch that arrives within
     * 500 ms of it.
     */
    private long lastTouchTime = 0;
    /**
     * True while a PTZ direction is held. onPause uses it to send the release code, so the camera
     * is not left moving after the page goes away.
     */
    private boolean isPtzTouch = false;
    private PlayItem currentItem;
    /**
     * Starts at -1, so the first setActiveWindow call with a real index never takes the
     * "unchanged" early return.
     */
    private int currentWindowIndex = -1;
    private List<View> fullWindowViews = new ArrayList<>();
    private List<View> hWindowViews = new ArrayList<>();
    private OrientationHelper screenOrientationHelper;
    /**
     * Last touch action handled by onTalkTouch. A repeated action, such as a stream of ACTION_MOVE
     * events, is swallowed.
     */
    private int lastTouchAction = -1;
    /**
     * Set while a permission dialog from PermissionListener is up. Pausing and talk toggling are
     * skipped while it is true.
     */
    private boolean dialogShowing = false;
    /**
     * Whether the landscape controls are shown. Each tap on the landscape overlay flips it through
     * showControls.
     */
    private boolean isHFullScreen = false;
    /**
     * One throttle per entry point, so back, resume, pause, stop and overlay-tap events that
     * repeat within the interval are dropped independently of each other.
     */
    private ClickThrottle resumeDebounce = new ClickThrottle(500L);
    private ClickThrottle pauseDebounce = new ClickThrottle(500L);
    private ClickThrottle backDebounce = new ClickThrottle(800L);
    private ClickThrottle stopDebounce = new ClickThrottle(500L);
    private ClickThrottle touchDebounce = new ClickThrottle(500L);
    /**
     * Exit through exitPage proceeds only while this is true. onTalkTouch clears it during a
     * push-to-talk press and sets it again on release.
     */
    private boolean isExitDisabled = true;
    /**
     * After loadData or toggleWindowMode, windowCount equals gridColumns squared. windowSumNum is
     * the total cell count that refreshWindows gives the adapter.
     */
    private int windowCount = 1;
    private int windowSumNum = 1;
    private int gridColumns = 1;
    /**
     * Height of the grid in portrait, from getWindowHeight.
     */
    private int windowHeight;
    /**
     * Inclusive range of window indexes on the current page, set by computeWindowRange.
     */
    private int rangeStart = 0;
    private int rangeEnd = 0;
    private boolean fullFunctionVisible = false;
    private boolean hFunctionVisible = false;
    /**
     * Which landscape panel is open (unlock or PTZ), or FUNCTION_NONE. iv_h_unlock and iv_h_ptz
     * use it to toggle their panel.
     */
    private int hFunctionType = 0;
    /**
     * Talk mode of the focused device, copied in refreshActiveWindow. It decides whether a talk
     * touch works as push-to-talk or as a full-duplex toggle.
     */
    private int talkMode = 0;
    /**
     * Pending five-second auto-hide timer for the landscape controls. It is replaced on every
     * setControlsVisible call.
     */
    private Disposable hideDisposable;
    /**
     * Holds the pending window-check timer. scheduleWindowCheck, stopPlayback and onDestroy clear
     * it, which cancels a check that has not run yet.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private DeviceExpandableAdapter deviceListAdapter;
    private BottomOptionPopup fpsPopup;
    private int screenHeight;
    private int screenWidth;
    private SurfaceGridManager layoutHelper;
    /**
     * Page currently snapped in the grid; computeWindowRange derives the visible range from it.
     */
    private int pageIndex = 0;
    /**
     * True after the presenter reports a fish-eye configuration and until hideFishEye. The
     * fish-eye controller is shown only while this is true and only one window is on the page.
     */
    private boolean fishEyeEnable = false;
    /**
     * Set when stopPlayback runs and cleared when resumePlayback starts previews again.
     */
    private boolean isStoped = false;

    @Override
    public BasePresenter2 createPresenter() {
        // Delegates to buildPresenter, which builds the concrete presenter around the shared
        // window list.
        return buildPresenter();
    }

    public VideoPreviewPresenter buildPresenter() {
        // Passes this activity twice and the windowItems list. Every later presenter call goes
        // through getPresenter() cast to PlayContract.Presenter.
        return new VideoPreviewPresenter(this, this, windowItems);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_preview_page;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Raises the title bar and bottom panel above the grid, so the video surfaces do not cover
        // them.
        mTitlebar.bringToFront();
        clBottomView.bringToFront();
        screenOrientationHelper = new OrientationHelper(this);
        screenOrientationHelper.setEnabled(true);
        layoutHelper = new SurfaceGridManager(clRoot, grid, this);
        // The landscape talk indicator keeps a Boolean talk flag in its tag. setControlsVisible
        // and the iv_h_talk click cast getTag() to Boolean, so the tag has to be set before either
        // of them runs.
        ivHTalking.setTag(false);
        initControlButtons();
        // When no navigation bar is showing, the shared visibility state starts at 1. Later system
        // UI changes overwrite it through onSystemUiVisibilityChange.
        if (!DisplayUtil.isNavigationBarShown(this, getWindow())) {
            DisplayUtil.systemUiVisibility = 1;
        }
        View decorView = getWindow().getDecorView();
        // The grid stays left-to-right, so page numbers and cell positions do not mirror under
        // right-to-left locales.
        grid.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        decorView.setOnSystemUiVisibilityChangeListener(visibility -> onSystemUiVisibilityChange(visibility));
    }

    /**
     * Copies each system UI visibility change into DisplayUtil's static field, where other code
     * can read it.
     */
    private static void onSystemUiVisibilityChange(int visibility) {
        Logger.info("setOnSystemUiVisibilityChangeListener");
        DisplayUtil.systemUiVisibility = visibility;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initViews() {
        super.initViews();
        setRightButton(R.drawable.preview_selector_btn_setting, view -> {
            openDeviceConfig(view);
        });
        // Both talk indicators share one handler, so they also share lastTouchAction,
        // lastTouchTime and the exit flag.
        ivTalking.setOnTouchListener((v, event) -> {
            return onTalkTouch(v, event);
        });
        ivHTalking.setOnTouchListener((v, event) -> {
            return onTalkTouch(v, event);
        });
        clHorizontalOperateLayout.setOnTouchListener((v, event) -> { return onFullScreenTouch(v, event); });
        unLock.setItemClickListener((text, index, selected) -> {
            onUnlockItemSelected(text, index, selected);
        });
        unHLock.setItemClickListener((text, index, selected) -> {
            onHUnlockItemSelected(text, index, selected);
        });
        unHLock.setOnViewClickListener(view -> {
            onHUnlockViewClick(view);
        });
        // The PTZ wheel maps directions to presenter codes: up 0, down 1, left 2, right 3, release
        // 4. setPtz also uses code 4 to clear isPtzTouch.
        mpcView.setCircleClickListener(new CircleWheelView.OnWheelListener() {
            @Override
            public void onLeft() {
                setPtz(2);
            }

            @Override
            public void onRight() {
                setPtz(3);
            }

            @Override
            public void onUp() {
                setPtz(0);
            }

            @Override
            public void onDown() {
                setPtz(1);
            }

            @Override
            public void onRelease() {
                setPtz(4);
            }
        });
        // Each preset callback passes currentItem, so it acts on whatever window has focus at the
        // moment the callback fires, not when the panel was opened.
        mpcView.setOnItemClickListener(new MyPtzControllerView.PtzListener() {
            @Override
            public void onPresetSelected(PTZPresetBean ptzPresetBean) {
                ((PlayContract.Presenter) getPresenter()).onPresetDeleted(currentItem, ptzPresetBean);
            }

            @Override
            public File getSnapshot() {
                return ((PlayContract.Presenter) getPresenter()).getSnapshotFile(currentItem);
            }

            @Override
            public void onPresetAdded(PTZPresetBean ptzPresetBean) {
                hideKeyboard();
                ((PlayContract.Presenter) getPresenter()).onPresetAdded(currentItem, ptzPresetBean);
            }

            @Override
            public void onPresetsRemoved(List<PTZPresetBean> presetList) {
                ((PlayContract.Presenter) getPresenter()).deletePresets(currentItem, presetList);
            }

            @Override
            public void onPtzModeChanged(boolean ptzMode) {
                // When PTZ mode is turned off, the presets of the focused window are reloaded. The
                // presenter answers through showPresets.
                Logger.info("onModeChange is ptz mode: " + ptzMode);
                if(!ptzMode) {
                    ((PlayContract.Presenter) getPresenter()).loadPresets(currentItem);
                }
            }

            @Override
            public void onPtzControl(int i, int i1, int i2) {

            }

            @Override
            public void onReset() {
                pauseDebounce.filter();
            }

            @Override
            public void onPresetUpdated(PTZPresetBean ptzPresetBean) {
                ((PlayContract.Presenter) getPresenter()).capturePresetSnapshot(currentItem, ptzPresetBean);
            }
        });
        // Fish-eye changes are ignored when no window has focus. When the controller's function
        // panel is visible, the focused surface is made touchable so gestures reach the fish-eye
        // view.
        fecMain.setOnTypeChangeListener(new FishEyeController.OnTypeChangeListener() {
            @Override
            public void onModeChanged(EapilSingleFishPlayerType eapilSingleFishPlayerType) {
                if(currentItem != null) {
                    ((PlayContract.Presenter) getPresenter()).onFishEyeTypeChanged(currentItem, eapilSingleFishPlayerType);
                }
            }

            @Override
            public void onFixTypeChanged(int fixType) {
                if(currentItem != null) {
                    ((PlayContract.Presenter) getPresenter()).setFixType(currentItem, fixType);
                }
            }

            @Override
            public void onFuncVisibilityChanged(boolean visible) {
                onFishEyeChanged(!visible);
                applyFishEyeTouch(visible);
            }
        });

        // The adapter reads windowMap directly, and every callback gets a cell index that maps
        // back to an item through findPlayerItem.
        gridAdapter = new PreviewAdapter(windowMap, this, new PreviewAdapter.PreviewCallback() {
            @Override
            public void onSelectionChanged(int oldIdx, int newIdx) {
                setActiveWindow(newIdx);
            }

            @Override
            public void onPlay(int index) {
                ((PlayContract.Presenter) getPresenter()).switchPreview(findPlayerItem(index), true);
            }

            @Override
            public void onSnapshot(int index) {
                ((PlayContract.Presenter) getPresenter()).loadUnboundChannels(index);
            }

            @Override
            public void onTouch(int index) {
                // Any touch on a cell closes the channel picker list.
                lvDevice.setVisibility(View.GONE);
            }

            @Override
            public void onDoubleTap(int index) {
                // A double tap switches between one column and two; see toggleWindowMode.
                scheduleWindowMode(true);
            }
        });
        grid.setAdapter(gridAdapter);
        pageSnapHelper = new PageSnapHelper();
        pageSnapHelper.attachToRecyclerView(grid);
        // Every snap to a new page goes through onPageChanged, which moves the visible range and
        // refocuses.
        pageSnapHelper.setOnPageChangeListener(currentPage -> onPageChanged(currentPage));
        grid.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Passes the negated scroll deltas to layoutHelper at every scroll step, so the
                // surfaces it manages are shifted together with the scrolling cells.
                layoutHelper.resizeAll(-dx, -dy);
            }
        });
    }

    private void openDeviceConfig(View view) {
        // Opens device settings for the focused window; it does nothing when no window has a
        // device.
        openPageWithChannel(DeviceConfigActivity.class);
    }

    /**
     * Handles press and release on the talk indicators. In push mode a press starts talking and a
     * release stops it. In full-duplex mode only a release or cancel counts, and it toggles the
     * presenter's talking state. Starting always goes through the microphone permission request
     * first; stopping calls the presenter directly.
     */
    private boolean onTalkTouch(View v, MotionEvent event) {
        // Drops every touch for 500 ms after a push-to-talk release, so a quick re-press does not
        // reopen the audio channel at once.
        if ((System.currentTimeMillis() - lastTouchTime) < 500) {
            return true;
        }

        int action = event.getAction();
        // Only a change of action is handled. For example, DOWN then MOVE then MOVE then UP
        // handles DOWN and UP and swallows both MOVEs.
        if (action == lastTouchAction) {
            return true;
        }
        lastTouchAction = action;
        Logger.info("talk OnTouchListener: " + action);
        boolean start = false;
        if (talkMode == Device.MODE_TALK_FULL_DUPLEX) {
            // Full duplex reacts only to the end of a tap. The start flag becomes the opposite of
            // the current talking state.
            if (action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL) {
                return true;
            }

            start = !((PlayContract.Presenter) getPresenter()).isTalking();
        } else {
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // While the button is held, orientation changes are suspended and exitPage is
                    // blocked, so rotating or pressing back cannot tear the page down mid-talk.
                    screenOrientationHelper.setSuspended(true);
                    isExitDisabled = false;
                    start = true;
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    screenOrientationHelper.setSuspended(false);
                    isExitDisabled = true;
                    // Records the release time that the 500 ms guard at the top of this method
                    // measures against.
                    lastTouchTime = System.currentTimeMillis();
                    start = false;
                    break;
                default:
                    return true;
            }
        }

        // Checked after the state bookkeeping above, so a press during a permission dialog still
        // updates orientation and exit state but does not start or stop talking.
        if (dialogShowing) {
            return true;
        }

        if (start) {
            // Talking starts only after the record-audio permission is granted, through
            // resumeTalk.
            PermissionHelper.requestRecordAudioWithSuccess(activity, () -> {
                resumeTalk();
            });
        } else {
            ((PlayContract.Presenter) getPresenter()).setTalking(false);
        }
        return true;
    }

    private void resumeTalk() {
        // The permission grant can arrive after the finger has lifted. In push mode talking starts
        // only if the last action seen is still DOWN; full duplex always starts.
        if (talkMode != Device.MODE_TALK_FULL_DUPLEX) {
            if (lastTouchAction == MotionEvent.ACTION_DOWN) {
                ((PlayContract.Presenter) getPresenter()).setTalking(true);
            }
        } else {
            ((PlayContract.Presenter) getPresenter()).setTalking(true);
        }
    }

    private boolean onFullScreenTouch(View v, MotionEvent event) {
        // Only ACTION_DOWN events that pass touchDebounce flip the landscape controls. Returning
        // false lets the touch keep going to the views underneath.
        if (event.getAction() == MotionEvent.ACTION_DOWN && !touchDebounce.filter()) {
            showControls(!isHFullScreen);
        }
        return false;
    }

    private void onUnlockItemSelected(String text, int index, boolean selected) {
        ((PlayContract.Presenter) getPresenter()).unlock(index, text);
    }

    private void onHUnlockItemSelected(String text, int index, boolean selected) {
        ((PlayContract.Presenter) getPresenter()).unlock(index, text);
    }

    private void onHUnlockViewClick(View view) {
        // A click on the landscape unlock panel shows the controls again, which restarts their
        // auto-hide timer.
        showControls(true);
    }

    /**
     * Keeps focus inside the new page. Example: with 4 windows a page, moving to page 2 gives the
     * range 8 to 11; a focused index of 3 lies outside it, so focus moves to 8, the first cell of
     * the page.
     */
    private void onPageChanged(int currentPage) {
        pageIndex = currentPage;
        computeWindowRange();

        Logger.info("onPageChanged: " + currentPage + " start = " + rangeStart + " end = " + rangeEnd);
        int windowIndex = currentWindowIndex;
        if (windowIndex < rangeStart || windowIndex > rangeEnd) {
            windowIndex = currentPage * windowCount;
        }
        setActiveWindow(windowIndex);
        // The delayed window check then releases windows left behind on the old page and resumes
        // those on the new one.
        scheduleWindowCheck();
    }

    /**
     * Builds the buttons that the scroll panels hold and assigns their ids. Clicks from either
     * panel end up in onViewClicked; landscape clicks also show the controls first.
     */
    private void initControlButtons() {
        mspHControl.setOnViewClickListener(view -> {
            onHControlClick(view);
        });
        mspControl.setOnViewClickListener(this::onViewClicked);

        ivTalk = new ImageView(this);
        ivWindowMode = new ImageView(this);
        ivUnlock = new ImageView(this);
        ivPtz = new ImageView(this);
        ivChannel = new MyChannelImageView(this, 1, false, false);
        ivHPlay = new ImageView(this);
        ivHVoice = new ImageView(this);
        ivHSnapshot = new ImageView(this);
        ivHRecord = new ImageView(this);
        ivHWindow = new ImageView(this);
        ivHTalk = new ImageView(this);
        ivHExtra = new ImageView(this);
        ivHUnlock = new ImageView(this);
        ivHFishEye = new ImageView(this);
        ivHPtz = new ImageView(this);
        ivHChannel = new MyChannelImageView(this, 1, true, false);
        ivHFps = new ImageView(this);
        ivHSteam = new ImageView(this);

        bindControlImage(ivTalk, R.drawable.selector_btn_talk, R.id.iv_talk);
        bindControlImage(ivWindowMode, R.drawable.selector_window_full, R.id.iv_window_mode);
        bindControlImage(ivUnlock, R.drawable.selector_btn_unlock, R.id.iv_unlock);
        bindControlImage(ivPtz, R.drawable.selector_btn_ptz, R.id.iv_ptz);
        bindControlImage(ivChannel, 0, R.id.iv_channel);
        bindControlImage(ivHPlay, R.drawable.preview_selector_btn_play, R.id.iv_h_play);
        bindControlImage(ivHVoice, R.drawable.preview_selector_btn_voice, R.id.iv_h_voice);
        bindControlImage(ivHSnapshot, R.drawable.preview_selector_btn_snapshot, R.id.iv_h_snapshot);
        bindControlImage(ivHRecord, R.drawable.preview_selector_btn_record, R.id.iv_h_record);
        bindControlImage(ivHWindow, R.drawable.preview_selector_btn_1_window, R.id.iv_h_window);
        bindControlImage(ivHTalk, R.drawable.preview_selector_btn_talk, R.id.iv_h_talk);
        bindControlImage(ivHUnlock, R.drawable.selector_btn_h_unlock, R.id.iv_h_unlock);
        bindControlImage(ivHFishEye, R.drawable.selector_btn_h_fish_eye, R.id.iv_h_fish_eye);
        bindControlImage(ivHPtz, R.drawable.preview_selector_btn_ptz, R.id.iv_h_ptz);
        bindControlImage(ivHChannel, 0, R.id.iv_h_channel);
        bindControlImage(ivHFps, R.drawable.selector_btn_fps_high, R.id.iv_h_fps);
        bindControlImage(ivHSteam, R.drawable.preview_selector_btn_hd, R.id.iv_h_steam);

        // The portrait panel shows six buttons at a time and the landscape panel ten.
        mspControl.setShowNum(6);
        mspHControl.setShowNum(10);
        // Runs after all buttons exist, because updateControlView adds them to the panels.
        updateControlView();
    }

    /**
     * A landscape button click restarts the controls' auto-hide timer before the click is handled.
     */
    private void onHControlClick(View view) {
        showControls(true);
        onViewClicked(view);
    }

    /**
     * Rebuilds the button list for the current orientation from the focused device's abilities and
     * permissions. With no focused window, portrait gets an empty panel and landscape keeps only
     * play, voice, snapshot, record and, outside single-device mode, window.
     */
    private void updateControlView() {
        Logger.info("updateControlView");
        if (currentItem == null) {
            if (screenOrientationHelper.isPortrait()) {
                fullWindowViews.clear();
                mspControl.setItems(fullWindowViews);
            } else {
                hWindowViews.clear();
                hWindowViews.add(ivHPlay);
                hWindowViews.add(ivHVoice);
                hWindowViews.add(ivHSnapshot);
                hWindowViews.add(ivHRecord);
                // In single-device mode only one window is ever bound, so the window-count button
                // is left out.
                if (!isSingleDeviceMode()) {
                    hWindowViews.add(ivHWindow);
                }
                mspHControl.setItems(hWindowViews);
            }
            return;
        }

        DeviceAbility deviceAbility = currentItem.getDevice().getDeviceAbility();
        DevicePermissionInfo permissionInfo = currentItem.getDevice().getDevicePermissionInfo();
        if (screenOrientationHelper.isPortrait()) {
            fullWindowViews.clear();
            fullWindowViews.add(ivWindowMode);
            fullWindowViews.add(ivTalk);
            // Unlock needs device support, user permission, and ivUnlock still visible.
            // setUnlockVisible controls that visibility, so hiding ivUnlock also removes the
            // landscape unlock button on the next rebuild.
            if (deviceAbility.isSupportUnlock() &&
                    permissionInfo.allowUnlock() &&
                    ivUnlock.getVisibility() == View.VISIBLE) {
                fullWindowViews.add(ivUnlock);
            }
            if (deviceAbility.isSupportPtz()) {
                fullWindowViews.add(ivPtz);
            }
            if (deviceAbility.isSupportMultiChannel()) {
                fullWindowViews.add(ivChannel);
            }
            mspControl.setItems(fullWindowViews);
        } else {
            hWindowViews.clear();
            hWindowViews.add(ivHPlay);
            hWindowViews.add(ivHVoice);
            hWindowViews.add(ivHSnapshot);
            hWindowViews.add(ivHRecord);
            if (!isSingleDeviceMode()) {
                hWindowViews.add(ivHWindow);
            }
            // ivHExtra gets no image or id in initControlButtons, so a click on it reaches the
            // default branch of onViewClicked.
            hWindowViews.add(ivHExtra);
            hWindowViews.add(ivHTalk);
            if (deviceAbility.isSupportUnlock() &&
                    permissionInfo.allowUnlock() &&
                    ivUnlock.getVisibility() == View.VISIBLE) {
                hWindowViews.add(ivHUnlock);
            }
            if (deviceAbility.isSupportFishEyes()) {
                hWindowViews.add(ivHFishEye);
            }
            if (deviceAbility.isSupportPtz()) {
                hWindowViews.add(ivHPtz);
            }
            if (deviceAbility.isSupportMultiChannel()) {
                hWindowViews.add(ivHChannel);
            }
            // Landscape shows exactly one of the fps picker and the stream-quality switch; the
            // stream switch appears when fps cannot be changed.
            if (deviceAbility.isSupportFpsModify()) {
                hWindowViews.add(ivHFps);
            } else {
                hWindowViews.add(ivHSteam);
            }
            mspHControl.setItems(hWindowViews);
        }
    }

    private void bindControlImage(ImageView imageView, int resId, int id) {
        // A resource id of 0 skips the image. The channel views pass 0 because showChannelNumber
        // draws them instead.
        if (resId != 0) {
            imageView.setImageResource(resId);
        }

        imageView.setId(id);
    }

    @OnClick({2131296686, 2131296751, 2131296722, 2131296695, 2131296756, 2131296633, 2131296596, 2131296632,
            2131296437, 2131296440, 2131296422})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                hideBottomView();
                break;
            case R.id.iv_channel:
            case R.id.iv_h_channel:
                // When AppConfig's getAscm() returns 1, the channel buttons only close the
                // landscape panel (and only in landscape). Any other value calls the presenter's
                // onSnapshotTaken.
                if (AppConfig.getInstance().getAscm() == 1) {
                    if (view.getId() == R.id.iv_h_channel && !screenOrientationHelper.isPortrait()) {
                        hideHFunctionView();
                    }
                } else {
                    ((PlayContract.Presenter) getPresenter()).onSnapshotTaken();
                }
                break;
            case R.id.iv_snapshot:
            case R.id.iv_h_snapshot:
            case R.id.iv_record:
            case R.id.iv_h_record:
                // Both paths first request storage permission. Record buttons then run
                // onStopConfirmed, which toggles recording; snapshot buttons run onPlayConfirmed,
                // which takes a snapshot.
                if (view.getId() == R.id.iv_h_record || view.getId() == R.id.iv_record) {
                    PermissionHelper.requestStoragePermissionWithSuccess(activity, () -> onStopConfirmed());
                } else {
                    PermissionHelper.requestStoragePermissionWithSuccess(activity, () -> onPlayConfirmed());
                }
                break;
            case R.id.iv_play:
            case R.id.iv_h_play:
                ((PlayContract.Presenter) getPresenter()).togglePreview(currentItem);
                break;
            case R.id.iv_voice:
            case R.id.iv_h_voice:
                ((PlayContract.Presenter) getPresenter()).switchVoice();
                break;
            case R.id.iv_unlock:
                showFunctionView(HFUNCTION_UNLOCK);
                break;
            case R.id.iv_h_unlock:
                // The same button opens the unlock panel or, when that panel is already open,
                // closes it.
                if (hFunctionType != HFUNCTION_UNLOCK) {
                    showHFunctionView(HFUNCTION_UNLOCK);
                } else {
                    hideHFunctionView();
                }
                break;
            case R.id.iv_fps:
                break;
            case R.id.cl_playback:
                openPageWithChannel(PlaybackActivity.class);
                break;
            case R.id.iv_h_steam:
                ((PlayContract.Presenter) getPresenter()).switchStream(currentItem);
                break;
            case R.id.iv_full_back:
                screenOrientationHelper.setPortrait(true);
                break;
            case R.id.iv_fullscreen:
                screenOrientationHelper.setPortrait(false);
                break;
            case R.id.cl_root:
                lvDevice.setVisibility(View.GONE);
                break;
            case R.id.iv_talk:
                showFunctionView(2);
                break;
            case R.id.iv_window:
            case R.id.iv_h_window:
                scheduleWindowMode(false);
                break;
            case R.id.iv_window_mode:
            case R.id.iv_h_window_mode:
                // Ratio size toggles between 0 and 1; any other value from the presenter is left
                // unchanged.
                switch (((PlayContract.Presenter) getPresenter()).getRatioSize()) {
                    case 0:
                        ((PlayContract.Presenter) getPresenter()).setRatioSize(1);
                        break;
                    case 1:
                        ((PlayContract.Presenter) getPresenter()).setRatioSize(0);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.iv_ptz:
                showFunctionView(3);
                break;
            case R.id.iv_h_talk:
                if (currentItem != null && currentItem.getDevice() != null) {
                    // In push mode the landscape button only shows or hides the big push-to-talk
                    // indicator, whose own touches then do the talking. In the other modes it
                    // toggles talking directly.
                    if (currentItem.getDevice().getTalkMode() == Device.MODE_TALK_PUSH) {
                        setHTalking(!(Boolean) ivHTalking.getTag());
                    } else {
                        ((PlayContract.Presenter) getPresenter())
                                .setTalking(!((PlayContract.Presenter) getPresenter()).isTalking());
                    }
                }
                break;
            case R.id.iv_h_ptz:
                if (hFunctionType != HFUNCTION_PTZ) {
                    showHFunctionView(HFUNCTION_PTZ);
                } else {
                    hideHFunctionView();
                }
                break;
            case R.id.iv_h_fps:
                // Closes any open landscape panel and opens the fps popup above the fps button.
                hideHFunctionView();
                onHomeClicked(ivHFps);
                break;
            default:
                break;
        }
    }

    private void onPlayConfirmed() {
        ((PlayContract.Presenter) getPresenter()).snapshot();
    }

    private void onStopConfirmed() {
        ((PlayContract.Presenter) getPresenter()).toggleRecord();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.debug("PreviewActivity", "onPause");
        // Drops the keep-screen-on and turn-screen-on flags that onResume added.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // A PTZ move still held when the page pauses gets the release code, so the camera stops.
        if (isPtzTouch) {
            setPtz(4);
        }
        pauseIfAllowed();
    }

    /**
     * Stops previews unless the pause throttle filters the call or a permission dialog is up. The
     * dialog case matters because the dialog itself can trigger a pause, which would otherwise
     * stop the stream it was opened for.
     */
    private void pauseIfAllowed() {
        Logger.info("pause");
        if (pauseDebounce.filter()) {
            Logger.info("filter");
            return;
        }
        if (dialogShowing) {
            return;
        }
        stopPlayback();
    }

    /**
     * Common stop path for onPause, onStop and focus loss. The stop throttle makes the second of a
     * pause-then-stop pair within 500 ms a no-op. Pending window checks are cleared so none can
     * resume a window after all previews are switched off.
     */
    private void stopPlayback() {
        Logger.info("stop");
        if (stopDebounce.filter()) {
            return;
        }
        // Removes the lock-screen flags that an alarm intent added in loadData or onNewIntent.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        screenOrientationHelper.disable();
        isStoped = true;
        disposables.clear();
        ((PlayContract.Presenter) getPresenter()).switchAllPreview(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.debug("PreviewActivity", "onStop");
        stopPlayback();
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending window check and the auto-hide timer, so neither can fire on a
        // destroyed activity.
        disposables.clear();
        if (hideDisposable != null && !hideDisposable.isDisposed()) {
            hideDisposable.dispose();
        }
        super.onDestroy();
        Logger.debug("PreviewActivity", "onDestroy");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info("onResume");
        // Keeps the screen on while the page is in front; onPause clears these flags.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        resumePlayback();
    }

    /**
     * Restarts all previews and refocuses the current window, unless the resume throttle filters
     * the call.
     */
    private void resumePlayback() {
        Logger.info("resume");
        if (resumeDebounce.filter()) {
            Logger.info("filter");
            return;
        }
        screenOrientationHelper.enable();
        // On the lock screen previews do not start automatically. The stop and pause throttles are
        // touched instead, and the settings button is hidden.
        if (AppStateUtils.isScreenLocked()) {
            setRightButtonsVisible(false);
            stopDebounce.filter();
            pauseDebounce.filter();
            Logger.info("锁屏情况下不允许自动预览");
            return;
        }
        setRightButtonsVisible(true);
        isStoped = false;

        ((PlayContract.Presenter) getPresenter()).switchAllPreview(true);
        refreshActiveWindow();
        // Below Android N the storage permission is requested here. PermissionListener sets
        // dialogShowing for the duration, so the pause it may cause does not stop the previews
        // that were just started.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            PermissionHelper.requestStoragePermissionIfNeeded(this, new PermissionListener(this));
        }
    }

    /**
     * With rebuild, releases and detaches every preview, resizes the adapter and layout manager to
     * the current column count, and scrolls back to the page of the focused window. Without
     * rebuild, it only updates the touch and zoom settings of each surface.
     */
    public void refreshWindows(boolean rebuild) {
        if (rebuild) {
            for (PlayItem item : windowItems) {
                ((PlayContract.Presenter) getPresenter()).releasePreview(item);
                ((PlayContract.Presenter) getPresenter()).detachView(item);
            }

            // The cell count covers the highest bound index, rounded up to whole pages, plus one
            // empty page. Example: indexes 0 to 5 with 4 windows a page give max 5, (5/4+1)*4 = 8,
            // plus 4 = 12 cells, or three pages.
            windowSumNum = 0;
            for (PlayItem item : windowItems) {
                windowSumNum = Math.max(item.getIndex(), windowSumNum);
            }

            int num = windowSumNum;
            int window = windowCount;
            windowSumNum = (num / window + 1) * window;
            windowSumNum += window;

            Logger.info("windowSumNum = " + windowSumNum);

            layoutHelper.clearAll();

            // Uses integer division, so with a 1080 px grid and 4 columns each cell is 270 px
            // wide. The grid must already be laid out, which is why callers post this method.
            gridAdapter.setItemWidth(grid.getWidth() / gridColumns);
            gridAdapter.setColumnCount(gridColumns);
            gridAdapter.setItemCount(windowSumNum);
            gridAdapter.computePositions();

            // A new horizontal GridLayoutManager is built because the span count changes with
            // gridColumns. With horizontal orientation the span count is the number of rows, so
            // the cells fill a gridColumns-by-gridColumns page.
            grid.setLayoutManager(new GridLayoutManager(activity, gridColumns, RecyclerView.HORIZONTAL, false));
            gridAdapter.notifyDataSetChanged();
            pageSnapHelper.reset();

            computeWindowRange();
            layoutHelper.layout(gridColumns);
            scheduleWindowCheck();

            // If the focused index no longer fits, the grid goes back to page 0. Otherwise it
            // scrolls to the focused window's page; for example index 5 with 4 windows a page
            // gives page 1.
            if (currentWindowIndex >= windowSumNum) {
                pageSnapHelper.scrollToPage(0);
            } else {
                int page = currentWindowIndex / windowCount;
                pageSnapHelper.scrollToPage(page);
                scheduleWindowCheck();
            }
        }

        for (int i = 0; i < windowItems.size(); i++) {
            PlayItem item = windowItems.get(i);
            if (item != null) {
                MyGLSurfaceView surfaceView = item.getSurfaceView();
                if (surfaceView != null) {
                    // Only single-window mode lets a surface handle touches. Zoom is further
                    // limited to surfaces without OSD info, because refreshOsd draws overlay text
                    // on those.
                    if (windowCount == FULL_MODE_1) {
                        surfaceView.setZoomEnabled(item.getOsdInfo() == null);
                        surfaceView.setTouchAble(true);
                        surfaceView.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                Logger.debug("test: "+event.getAction());
                                return false;
                            }
                        });
                    } else {
                        surfaceView.setZoomEnabled(false);
                        surfaceView.setTouchAble(false);
                    }
                }
            }
            getWindowHolder(i);
        }
        // Rebuilding reset surface touch; fish-eye mode needs it to follow the controller's
        // function panel again.
        if(fishEyeEnable) {
            applyFishEyeTouch(fecMain.isFuncVisible());
        }
    }

    @Override
    public void showAuthCodeForceModifyDialog(Device device) {
        Logger.debug("showAuthCodeForceModifyDialog");

        MessageEditDialog dialog = new MessageEditDialog(this);
        dialog.setMessage(getString(R.string.K2697_default_password_warning));
        dialog.setConfirmButton(getString(R.string.key_confirm), () -> {
            openVerificationCodeModify(dialog, device);
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener((di) -> {
            onAuthDialogCancel(di);
        });
        dialog.show();
    }

    private void openVerificationCodeModify(MessageEditDialog dialog, Device device) {
        dialog.dismiss();
        Intent i = new Intent(activity, DeviceVerificationCodeModifyActivity.class);
        // Opens the verification-code change page with modify type 3 and this page's connect mode.
        i.putExtra("intent_device_uid", device.getCid());
        i.putExtra("intent_modify_type", 3);
        i.putExtra("intent_device_connect_mode", connectMode);
        startActivity(i);
    }

    private void onAuthDialogCancel(DialogInterface dialogInterface) {
        exitPage();
    }

    public void showInfoMessage(String info) {
        setTitleWithBack(info);
    }

    @Override
    public void showToast(String toast) {
        showTitleSnackbar(toast);
    }

    @Override
    public void showToast(int id) {
        super.showToast(id);
    }

    @Override
    public void showNetworkTip() {
        Logger.info("NetUtil.getNetworkType(this):"+NetUtil2.getNetworkType(this));
        NetworkTipHelper.showNetworkTip(activity);
    }

    @Override
    public void bindUnlockDevice(int index, Device device) {
        device.getDeviceAttachmentInfo();
        unLock.bindDevice(index, device);
        unHLock.bindDevice(index, device);
        ivHUnlock.setTag(device.isDeviceSwitchStateNoPasswordUnlock());
    }

    @Override
    public void showUnlockPasswordDialog() {
        // Password prompt: at most 16 characters, numeric keypad, masked input. The pause throttle
        // is touched right before it opens, so the pause the dialog can cause is filtered.
        MessageEditDialog dialog = new MessageEditDialog(activity);
        dialog.setTitle(R.string.key_enter_password);
        dialog.setMaxLength(16);
        dialog.setHintRes(R.string.key_password_length_hint);
        dialog.setConfirmButtonRes(R.string.key_confirm, () -> {
            submitPassword(dialog);
        });
        dialog.setNumericInput(true);
        dialog.setPasswordMode(true);
        dialog.setCancelButtonRes(R.string.key_cancel, dialog::dismiss);
        pauseDebounce.filter();
        dialog.show();
    }

    private void submitPassword(MessageEditDialog dialog) {
        dialog.dismiss();
        ((PlayContract.Presenter) getPresenter()).checkUnlockPassword(dialog.getText());
    }

    @Override
    public void setUnlockVisible(boolean isFrozen) {
        ivUnlock.setVisibility(isFrozen ? View.VISIBLE : View.GONE);
        ivHUnlock.setVisibility(isFrozen ? View.VISIBLE : View.GONE);
        if (!isFrozen) {
            hideBottomView();
            hideHFunctionView();
        }
    }

    @Override
    public void setPresetLoading(boolean visibility) {
        mpcView.setLoading(visibility);
    }

    @Override
    public void onOsdChanged(PlayItem item, QvDeviceOsdInfo qvDeviceOsdInfo) {
        // Ignored when the window has no holder (not bound or not on screen) or when the OSD info
        // equals what is already shown, so unchanged updates do not redraw.
        PreviewAdapter.PreviewViewHolder holder = getWindowHolder(getWindowIndex(item));
        if (holder == null) {
            return;
        }
        if (item.getOsdInfo() != null && item.getOsdInfo().equals(qvDeviceOsdInfo)) {
            Logger.info("equal");
            return;
        }
        Logger.info("osd info: " + qvDeviceOsdInfo.toString());
        item.setOsdInfo(qvDeviceOsdInfo);
        gridAdapter.refreshOsd(holder);
    }

    @Override
    public void onTimeChanged(PlayItem item, long time) {
        // The time text updates only for windows with OSD info. The item's own Date is set to the
        // new time and formatted with the item's formatter.
        PreviewAdapter.PreviewViewHolder holder = getWindowHolder(getWindowIndex(item));
        if (holder == null) {
            return;
        }
        if (item.getOsdInfo() != null && holder.getTimeText() != null) {
            holder.getTimeText().applyStroke();
            item.getDate().setTime(time);
            holder.getTimeText().setText(item.getTimeFormatter().format(item.getDate()));
        }
    }

    @Override
    public void setPlaybackVisible(boolean thumbnailSaved) {
        clPlayback.setVisibility(thumbnailSaved ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showWindowStatus(PlayItem item, int stream) {
        showWindowStatus(item, stream, true);
    }

    /**
     * Updates a window's stream icons, and the play button too when that window has focus. If the
     * holder is not ready yet, the call is repeated once after 100 ms with needDelay false, so it
     * cannot retry forever.
     */
    private void showWindowStatus(PlayItem item, int stream, boolean needDelay) {
        PreviewAdapter.PreviewViewHolder holder = getWindowHolder(getWindowIndex(item));
        if (holder == null && needDelay && grid != null) {
            Logger.info("view holder is null, retry: " + item.getIndex());
            grid.postDelayed(() -> {
                showWindowStatusDelayed(item, stream);
            }, 100);
        }
        if (holder == null) {
            return;
        }
        // The last stream value is cached on the item, so repeated reports with the same value do
        // nothing. This also means the delayed retry is skipped if another call got there first.
        if (item.stream == stream) {
            return;
        }

        item.stream = stream;
        Logger.info("showWindowStatus: " + item.getIndex() + " : " + stream + " holder = " + holder.getBoundPosition() + " " + holder + " " + holder.getItemView());
        boolean isCurrentWindow = (currentItem == item);
        holder.updateIcons(stream);

        // Streams 0, 3, 4 and 5 show the stop icon, meaning previewing; streams 1 and 2 show the
        // play icon. Only the focused window changes the shared play buttons.
        switch (stream) {
            case 0:
            case 3:
            case 4:
            case 5: {
                if (isCurrentWindow) {
                    showPreviewing(true);
                }
                break;
            }
            case 1:
            case 2: {
                if (isCurrentWindow) {
                    showPreviewing(false);
                }
                break;
            }
            default:
                break;
        }
    }

    private void showWindowStatusDelayed(PlayItem item, int stream) {
        showWindowStatus(item, stream, false);
    }

    @Override
    public void showPreviewing(boolean connected) {
        // Connected shows the stop icon on both the portrait and landscape play buttons; otherwise
        // both show play.
        ivPlay.setImageResource(connected ? R.drawable.preview_selector_btn_stop : R.drawable.preview_selector_btn_play);
        ivHPlay.setImageResource(!connected ? R.drawable.preview_selector_btn_play : R.drawable.preview_selector_btn_stop);
    }

    @Override
    public void showPlayStatus(PlayItem item, int status) {
        PreviewAdapter.PreviewViewHolder holder = getWindowHolder(getWindowIndex(item));
        if (holder == null) {
            return;
        }
        if (item.fixType == status) {
            return;
        }

        item.fixType = status;
        String str = null;

        switch (status) {
            case 0:
                str = "init";
                break;
            case 2:
                str = "connecting...";
                break;
            case -29:
                str = "password error";
                break;
            case 3:
                str = "connect fail";
                break;
            case 4:
                str = "playing...";
                break;
            case -37:
                str = "video close";
                break;
            case 5:
                str = "stop";
                break;
            case 6:
                str = "pause";
                break;
            case 19:
                str = "buffer...";
                break;
            default:
                str = String.valueOf(status);
                break;
        }
        Logger.info("Tag: " + item.getIndex() + " status: " + str);
        // connecting, buffering and playing are only shown while the holder's status is visible
        if (
                (status != 2 &&
                        status != 19 &&
                        status != 4) ||
                        holder.isStatusVisible()
        ) {
            holder.updateStatusText(status);
        }
    }

    @Override
    public void showListening(boolean listening) {
        ivVoice.setImageResource(listening ? R.drawable.preview_selector_btn_voice : R.drawable.preview_selector_btn_mute);
        ivHVoice.setImageResource(!listening ? R.drawable.preview_selector_btn_mute : R.drawable.preview_selector_btn_voice);
    }

    @Override
    public void onSoundChanged(boolean sound) {
        updateControlView();
    }

    @Override
    public void showStream(int fps) {
        switch (fps) {
            case 1:
                ivHSteam.setImageResource(R.drawable.preview_selector_btn_hd);
                break;
            case 2:
                ivHSteam.setImageResource(R.drawable.preview_selector_btn_sd);
                break;
            case 3:
                ivHSteam.setImageResource(R.drawable.preview_selector_btn_ld);
                break;
            default:
                break;
        }
    }

    @Override
    public void setHasPreset(boolean flip) {
        mpcView.setHavePreset(flip);
    }

    @Override
    public void onSpeedChanged(int speed) {

    }

    @Override
    public void showPresets(PlayItem item, List<PTZPresetBean> ptzPresetBeanList) {
        if (item != currentItem) {
            return;
        }
        mpcView.setPresets(ptzPresetBeanList);
    }

    @Override
    public void removePresets(PlayItem item, List<PTZPresetBean> ptzPresetBeanList) {
        if (item != currentItem) {
            return;
        }
        mpcView.removePresets(ptzPresetBeanList);
    }

    @Override
    public void refreshPresetList() {
        mpcView.refreshPresetList();
    }

    @Override
    public void showTalkPressed(boolean recording) {
        // In landscape the controls are kept visible. Auto-hide is off while recording, so they
        // stay up during the whole talk.
        if (!screenOrientationHelper.isPortrait()) {
            setControlsVisible(true, !recording);
        }
        if (talkMode != Device.MODE_TALK_FULL_DUPLEX) {
            tvTalkHint.setVisibility(recording ? View.INVISIBLE : View.VISIBLE);
            ivTalking.setImageResource(recording ? R.drawable.preview_talk_focus : R.drawable.preview_talk_normal);
            ivHTalking.setImageResource(recording ? R.drawable.btn_push_to_talk_big_pre : R.drawable.btn_push_to_talk_big);
        } else {
            tvTalkHint.setVisibility(recording ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public void showTalking(boolean speaking) {
        // Only full-duplex mode swaps the talk button icons here; push mode updates its icons in
        // showTalkPressed.
        if (talkMode == Device.MODE_TALK_FULL_DUPLEX) {
            ivTalking.setImageResource(speaking ? R.drawable.preview_talk_focus : R.drawable.preview_talk_normal);
            ivTalk.setImageResource(speaking ? R.drawable.btn_talk_focus : R.drawable.selector_btn_talk);
            ivHTalk.setImageResource(speaking ? R.drawable.preview_btn_talk_focus : R.drawable.preview_selector_btn_talk);
        }
        llTalkTime.setVisibility(speaking ? View.VISIBLE : View.GONE);
        // The timer base is reset on every call, so each talk session is timed from zero.
        chTalk.setBase(SystemClock.elapsedRealtime());
        if (speaking) {
            chTalk.start();
            llTalkTime.bringToFront();
        } else {
            chTalk.stop();
        }
    }

    @Override
    public void showNoPasswordUnlockState(int progress) {
        // Progress 1 shows a spinner: a plain one in portrait, a blocking one in landscape. Every
        // other value hides it, and 2, 3 and 4 also show success, failure or timeout.
        if (progress == 1) {
            if (screenOrientationHelper.isPortrait()) {
                showLoading();
            } else {
                showLoadingBlocking();
            }
        } else {
            hideLoading();
        }
        switch (progress) {
            case 2:
                showToast(R.string.key_unlock_success);
                break;
            case 3:
                showToast(R.string.key_unlock_fail);
                break;
            case 4:
                showToast(R.string.key_unlock_timeout);
                break;
            default:
                break;
        }
    }

    @Override
    public void showRecording(PlayItem item, boolean visible) {
        // The shared record buttons follow only the focused window. The per-window timer below is
        // updated for any window that has a holder.
        if (item == currentItem) {
            ivRecord.setImageResource(visible ? R.drawable.preview_btn_record_focus : R.drawable.preview_selector_btn_record);
            ivHRecord.setImageResource(!visible ? R.drawable.preview_selector_btn_record : R.drawable.preview_btn_record_focus);
        }
        if (item == null) {
            return;
        }
        PreviewAdapter.PreviewViewHolder holder = getWindowHolder(getWindowIndex(item));
        if (holder == null) {
            return;
        }

        Chronometer chronometer = holder.getChronometer();
        if (visible) {
            // The timer restarts only when it was hidden, so repeated "recording" reports do not
            // reset the elapsed time.
            if (chronometer.getVisibility() == View.GONE) {
                chronometer.setBase(SystemClock.elapsedRealtime());
                chronometer.bringToFront();
                chronometer.start();
            }
        } else {
            chronometer.stop();
        }
        chronometer.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showSnapshotSaved() {
        showToast(R.string.key_picture_save_hint);
    }

    @Override
    public void onMessage(String message) {
        showTitleSnackbar(message);
    }

    @Override
    public void showChannelNumber(int channel) {
        boolean isCctv = channel >= 100;
        int channelNum = (isCctv ? channel - 100 : channel - 1) + 1;
        ivChannel.setNum(channelNum);
        ivChannel.setCctv(isCctv);
        ivHChannel.setNum(channelNum);
        ivHChannel.setCctv(isCctv);
    }

    @Override
    public void showUnlockState(int index) {
        unLock.setState(index);
        unHLock.setState(index);
    }

    @Override
    public void onChannelsLoaded(List<Channel> channels, int index) {
        Logger.info("showPlayAbleDevice: " + channels.size());
        if (channels.size() <= 0) {
            return;
        }

        if (deviceListAdapter == null) {
            deviceListAdapter = new DeviceExpandableAdapter(this, channels);
            lvDevice.setAdapter(deviceListAdapter);
        } else {
            deviceListAdapter.setChannels(channels);
        }
        lvDevice.setOnGroupClickListener((parent, v, groupPosition, id) -> {
            return onGroupItemClick(index, parent, v, groupPosition, id);
        });
        lvDevice.setOnChildClickListener((parent, v, groupPosition, childPosition, id) -> {
            return onChildItemClick(index, parent, v, groupPosition, childPosition, id);
        });

        ConstraintLayout.LayoutParams layoutParams;
        // In portrait the picker is full width and 240 dp tall at the bottom; in landscape it is
        // 300 dp wide and full height at the end edge. -1 is MATCH_PARENT.
        if (screenOrientationHelper.isPortrait()) {
            layoutParams = new ConstraintLayout.LayoutParams(-1, DisplayUtil.dp2px(activity, 240));
            layoutParams.bottomToBottom = R.id.cl_root;
        } else {
            layoutParams = new ConstraintLayout.LayoutParams(DisplayUtil.dp2px(activity, 300), -1);
            layoutParams.endToEnd = R.id.cl_root;
        }
        lvDevice.setLayoutParams(layoutParams);
        lvDevice.setVisibility(View.VISIBLE);
        lvDevice.bringToFront();
    }

    private boolean onGroupItemClick(int index, ExpandableListView parent, View v, int groupPosition, long id) {
        // A group whose first channel's device has a single channel is bound straight to the
        // window and the click is consumed. Multi-channel groups return false, so the list expands
        // them instead.
        if (!deviceListAdapter.getDevices().get(groupPosition).getChannelList().get(0).getDevice().isHaveMultiChannel()) {
            Channel channel = deviceListAdapter.getDevices().get(groupPosition).getChannelList().get(0);
            lvDevice.setVisibility(View.GONE);
            setChannelWindow(index, channel);
            refreshWindow(index);
            return true;
        }
        return false;
    }

    private boolean onChildItemClick(int index, ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Binds the chosen channel to the picker's window and focuses it. Returning false leaves
        // the click to the list as well.
        Channel channel = deviceListAdapter.getDevices().get(groupPosition)
                .getChannelList().get(childPosition);
        lvDevice.setVisibility(View.GONE);
        setChannelWindow(index, channel);
        refreshWindow(index);
        Logger.info("Children" + childPosition);
        return false;
    }

    @Override
    public void onFishEyeConfig(EapilSingleFishPlayerType eapilSingleFishPlayerType, int fixType) {
        // Stores the presenter's fish-eye type and fix type in the controller, then shows or hides
        // it for the current window count.
        fishEyeEnable = true;
        fecMain.setFishEyesState(eapilSingleFishPlayerType, fixType);
        refreshFishEye();
    }

    @Override
    public void hideFishEye() {
        fishEyeEnable = false;
        refreshFishEye();
    }

    @Override
    public void onScaleChanged(boolean enable) {

    }

    @Override
    public void onLevel(int doubleClick) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyFullScreenMode();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void applyFullScreenMode() {
        boolean fullScreen = !screenOrientationHelper.isPortrait();
        Logger.info("showOrHideFullScreenView: " + fullScreen);

        lvDevice.setVisibility(View.GONE);

        if (fullScreen) {
            hideNavigationBar(null);
        } else {
            showNavigationBar(null);
        }

        ConstraintLayout.LayoutParams fecMainLayoutParams = (ConstraintLayout.LayoutParams) fecMain.getLayoutParams();
        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            // Sets the shared preview default to 0 in landscape and 1 in portrait.
            PreviewDefaults.defaultValue = 0;
            mTitlebar.setVisibility(View.GONE);
            llControl.setPadding(DisplayUtil.dp2px(activity, 10), 0, DisplayUtil.dp2px(activity, 10),
                    DisplayUtil.dp2px(activity, 10));
            ConstraintLayout.LayoutParams item = new ConstraintLayout.LayoutParams(-1, -1);
            grid.setLayoutParams(item);
            clHorizontalOperateLayout.setVisibility(View.VISIBLE);
            fecMainLayoutParams.setMargins(0,0,0,ScreenUtils.dp2PxInt(activity,55));
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mTitlebar.setVisibility(View.VISIBLE);
            PreviewDefaults.defaultValue = 1;
            llControl.setPadding(0, 0, 0, 0);
            ConstraintLayout.LayoutParams item = new ConstraintLayout.LayoutParams(-1, windowHeight);
            item.topToBottom = R.id.publico_titlebar;
            grid.setLayoutParams(item);
            clHorizontalOperateLayout.setVisibility(View.GONE);
            fecMainLayoutParams.setMargins(0,0,0,0);
        }
        fecMain.setLayoutParams(fecMainLayoutParams);

        // The grid is rebuilt after the next layout pass, so cell widths come from the new grid
        // size rather than the old one.
        grid.post(() -> { refreshAfterLayout();});
    }

    private void refreshAfterLayout() {
        refreshWindows(true);
        updateControlView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (backDebounce.filter()) {
                return true;
            }
            if (!screenOrientationHelper.isPortrait()) {
                screenOrientationHelper.setPortrait(true);
            } else {
                exitPage();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onHomeClicked(View v) {
        // Shows the fps popup above the given view with three options, preselected from the
        // focused device's fps. Any earlier popup is closed first, so only one is ever open.
        dismissFpsPopup();
        if (currentItem == null || currentItem.getDevice() == null) {
            return;
        }
        int fps = currentItem.getDevice().getFps();
        fpsPopup = new BottomOptionPopup(getApplicationContext(), "", new int[]{R.drawable.selector_btn_fps_high, R.drawable.selector_btn_fps_low,
                R.drawable.selector_btn_fps_picture}, fps);
        fpsPopup.setListener(value -> {
            onFpsSelected(value);
        });
        // Not focusable, so touches outside the popup still reach the page.
        fpsPopup.setFocusable(false);
        fpsPopup.showAbove(v);
    }

    private void onFpsSelected(int value) {
        ((PlayContract.Presenter) getPresenter()).setFps(value);
    }

    private void dismissFpsPopup() {
        if (fpsPopup != null && fpsPopup.isShowing()) {
            fpsPopup.dismiss();
        }
    }

    @Override
    public void showLoading() {
        pauseDebounce.filter();
        super.showLoading();
    }

    @Override
    protected void showLoadingBlocking() {
        pauseDebounce.filter();
        super.showLoadingBlocking();
    }

    /**
     * A window's view holder is the play callback stored on its item. An empty index returns null,
     * and every caller checks for that.
     */
    private PreviewAdapter.PreviewViewHolder getWindowHolder(int index) {
        PlayItem item = windowMap.get(index);
        return item != null ? item.getPlayCallback() : null;
    }

    private int getWindowIndex(PlayItem item) {
        // A null item maps to window 0.
        return (item != null) ? item.getIndex() : 0;
    }

    private void showControls(boolean visible) {
        setControlsVisible(visible, true);
    }

    /**
     * Shows or hides the landscape overlay. Any pending auto-hide is cancelled first. When shown
     * with autoHide, a new five-second timer hides it again on the main thread. The mspHControl
     * null check guards calls that come before view binding.
     */
    private void setControlsVisible(boolean visible, boolean autoHide) {
        if(hideDisposable != null && !hideDisposable.isDisposed()) {
            hideDisposable.dispose();
        }
        if (visible && autoHide) {
            Observable.timer(5, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver() {
                        @Override
                        public void onNext(Object o) {
                            hideControlsLater((Long)o);
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            super.onSubscribe(d);
                            hideDisposable = d;
                        }

                        public void hideControlsLater(Long o) {
                            showControls(false);
                        }
                    });
        }

        isHFullScreen = visible;
        if (mspHControl == null) {
            return;
        }
        flHFunction.setVisibility(visible ? View.VISIBLE : View.GONE);
        mspHControl.setVisibility(visible ? View.VISIBLE : View.GONE);
        ivFullBack.setVisibility(visible ? View.VISIBLE : View.GONE);

        // When shown, the big talk indicator comes back only if its tag says push-to-talk is on;
        // when hidden, it is hidden without changing the tag, so the state survives.
        if (visible) {
            if ((Boolean) ivHTalking.getTag()) {
                updateHTalkState(true, false);
            }
        } else {
            updateHTalkState(false, false);
        }
        dismissFpsPopup();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.info("onWindowFocusChanged: " + hasFocus);
        // Focus can change before a presenter exists; without this check the casts below would
        // fail.
        if (getPresenter() == null) {
            return;
        }
        if (hasFocus && !((PlayContract.Presenter) getPresenter()).isAnyPreviewing()) {
            resumePlayback();
        }
        if (!hasFocus && ((PlayContract.Presenter) getPresenter()).isAnyPreviewing()) {
            pauseIfAllowed();
        }
    }

    /**
     * Leaves the page unless a push-to-talk press has cleared isExitDisabled. When this activity
     * is the task root, the main tab page is opened first so the user does not fall out of the
     * app.
     */
    private void exitPage() {
        if (isExitDisabled) {
            if (isTaskRoot()) {
                openActivity(MainTabActivity.class);
            }
            finish();
        } else {
            Logger.info("filter");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceChangeMessage(MessageDeviceChangeEvent event) {
        Logger.info("onDeviceChangeMessage: " + event.getUid());
        if (currentItem != null && currentItem.getDevice() != null && currentItem.getDevice().getCid().equals(event.getUid())) {
            refreshActiveWindow();
        }
        for (PlayItem item : windowItems) {
            if (item.getDevice() != null && item.getDevice().getCid().equals(event.getUid())) {
                ((PlayContract.Presenter) getPresenter()).updateDeviceInfo(item);
                break;
            }
        }
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.info("onNewIntent");
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        AlarmMessageInfo alarmMessageInfo = intent.getParcelableExtra("alarm_message_info");
        if (alarmMessageInfo != null) {
            Device device = DeviceList.getDevice(alarmMessageInfo.getCid());
            if (device != null) {
                openDeviceChannel(device, alarmMessageInfo.getChannel());
            }
        }
    }

    @Override
    public void loadData() {
        super.loadData();
        connectMode = getIntent().getIntExtra("intent_device_connect_mode", 0);
        int channelNum = getIntent().getIntExtra("intent_device_channel_num", 0);
        readScreenSize();
        updateWindowHeight();
        Device device;
        if (isSingleDeviceMode()) {
            device = AppSettings.currentDevice;
            onFishEyeChanged(false);
            ivWindow.setVisibility(View.GONE);
        } else {
            String uid = getIntent().getStringExtra("intent_device_uid");
            if (!TextUtils.isEmpty(uid)) {
                device = DeviceList.getDevice(uid);
            } else {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
                AlarmMessageInfo alarmMessageInfo = getIntent().getParcelableExtra("alarm_message_info");
                if (alarmMessageInfo != null) {
                    channelNum = alarmMessageInfo.getChannel();
                    device = DeviceList.getDevice(alarmMessageInfo.getCid());
                    // An alarm for a single-channel device writes the alarm's channel number onto
                    // that device's only channel before it is opened.
                    if (device != null && !device.isHaveMultiChannel()) {
                        List<Channel> channels = device.getChannelList();
                        channels.get(0).setChannelNum(channelNum);
                    }
                } else {
                    device = null;
                }
            }
        }
        if (device == null) {
            finish();
            return;
        }
        // The landscape panel's width is set from screenHeight, because in landscape the screen's
        // height becomes its width.
        mspHControl.setCustomWidth(screenHeight);
        setTitleAndLeftClick(device.getDeviceName(), R.drawable.publico_selector_btn_back, view -> onBackClick(view));

        // With no channel given, the grid grows from 1×1 to 2×2 until it fits every channel, and
        // never beyond 2×2. Example: 3 channels gives 2 columns and 4 windows; 10 channels also
        // stops at 4 windows, and the rest go to later pages.
        if (channelNum == 0) {
            int num = 1;
            for (int i = 1; windowCount < 4; i++) {
                num = i;
                windowCount = num * num;
                gridColumns = i;
                if (windowCount >= device.getChannelList().size()) {
                    break;
                }
            }
            updateWindowModeIcon();
            openChannelList(device.getChannelList());
        } else {
            openDeviceChannel(device, channelNum);
        }

        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                -1, windowHeight);
        layoutParams.topToBottom = R.id.publico_titlebar;
        grid.setLayoutParams(layoutParams);
        // refreshWindows needs the grid's measured width, so it runs after layout.
        grid.post(new Runnable() {
            @Override
            public void run() {
                refreshWindows(true);
            }
        });
    }

    private void onBackClick(View view) {
        exitPage();
    }

    private void readScreenSize() {
        // Reads the stored screen height and width from AppConfig's getAisSh and getAisSw; it is
        // skipped when the views are not bound.
        if (mspHControl == null) {
            return;
        }

        screenHeight = AppConfig.getInstance().getAisSh();
        screenWidth = AppConfig.getInstance().getAisSw();
        Logger.info("screenHigh = " + screenHeight + " screenWidth = " + screenWidth);
    }

    private int getWindowHeight() {
        // Example: with screenHeight 2000 and a 50 dp title of 150 px, the result is (2000 - 150)
        // * 20 / 50 = 740 px. Multiplying before dividing keeps integer precision.
        int titleHeight = ScreenUtils.dp2PxInt(this, 50);
        return (screenHeight - titleHeight) * 20 / 50;
    }

    private void updateWindowHeight() {
        windowHeight = getWindowHeight();
        Logger.info("setWindowsHigh: " + windowHeight);
    }

    private void openDeviceChannel(Device device, int channelNum) {
        // In a multi-channel device only a channel whose number matches is bound. If none matches,
        // nothing is bound, but the free index still gets focus and shows up as an empty window.
        int windowIndex = findFreeIndex();
        if (device.isHaveMultiChannel()) {
            for (Channel channel : device.getChannelList()) {
                if (channel.getChannelNum() == channelNum) {
                    setChannelWindow(windowIndex, channel);
                    break;
                }
            }
        } else {
            setChannelWindow(windowIndex, device.getOnlyChannel());
        }

        refreshWindow(windowIndex);
    }

    private void setChannelWindow(int index, Channel channel) {
        bindChannelToWindow(index, channel, true);
    }

    /**
     * Creates an item for the channel at the given index, adds it to both windowMap and
     * windowItems, and asks the presenter to create its view. The needPlay argument is not read
     * here.
     */
    private void bindChannelToWindow(int windowIndex, Channel channel, boolean needPlay) {
        Logger.info("setDevice position = " + windowIndex + " uid = " + channel.getDevice().getCid() + " channel = " + channel.getChannelNum());
        PlayItem item = new PlayItem();
        item.setIndex(windowIndex);
        item.setChannel(channel);
        windowMap.put(windowIndex, item);
        windowItems.add(item);
        ((PlayContract.Presenter) getPresenter()).createView(item);
    }

    private void openChannelList(List<Channel> channels) {
        // Focus goes to the first window bound. Each channel takes the next free index, because
        // the binding before it already filled the previous one.
        int windowIndex = findFreeIndex();
        int openIndex = windowIndex;
        for (Channel channel : channels) {
            windowIndex = findFreeIndex();
            bindChannelToWindow(windowIndex, channel, windowIndex >= rangeStart && windowIndex < rangeEnd);
        }
        refreshWindow(openIndex);
    }

    /**
     * Returns the lowest index with no item; for keys 0, 1 and 3 it returns 2. It never fails,
     * because windowMap is finite.
     */
    private int findFreeIndex() {
        int i = 0;
        while (windowMap.get(i) != null) {
            i++;
        }
        return i;
    }

    /**
     * Focuses a window after windows were added or changed: recomputes the page range, refocuses,
     * refreshes the adapter and schedules the window check.
     */
    private void refreshWindow(int index) {
        computeWindowRange();
        setActiveWindow(index);
        refreshActiveWindow();
        gridAdapter.notifyDataSetChanged();
        scheduleWindowCheck();
    }

    /**
     * currentItem is looked up again even when the index is unchanged, because the item at an
     * index can be replaced. Only a real change updates the adapter selection and refreshes the
     * focused window's UI.
     */
    private void setActiveWindow(int position) {
        Logger.info("setForcePlayerItem: " + position);
        currentItem = findPlayerItem(position);
        if (currentWindowIndex == position) {
            return;
        }

        currentWindowIndex = position;
        if (gridAdapter != null) {
            gridAdapter.selectItem(position);
        }
        if (currentItem != null) {
            MyGLSurfaceView surfaceView = currentItem.getSurfaceView();
            if (surfaceView != null && surfaceView.getParent() != null) {
                // A surface left wider than its parent, for example after zooming in single-window
                // mode, is resized back to its parent.
                if (surfaceView.getWidth() > ((ViewGroup) surfaceView.getParent()).getWidth()) {
                    Logger.info("reset view size");
                    currentItem.getSurfaceView().setParentParams();
                }
            }
        }
        refreshActiveWindow();
    }

    private PlayItem findPlayerItem(int index) {
        Logger.info("findPlayerItem: " + index);
        return windowMap.get(index);
    }

    /**
     * Tells the presenter which window has focus and updates what depends on it: talk mode and
     * hint, title, and closed panels. An empty window is titled with its one-based number; index 4
     * shows as window 5.
     */
    private void refreshActiveWindow() {
        ((PlayContract.Presenter) getPresenter()).setCurrentFocus(currentItem);
        if (currentItem != null && currentItem.getDevice() != null) {
            talkMode = currentItem.getDevice().getTalkMode();
            tvTalkHint.setText(talkMode == Device.MODE_TALK_PUSH ? R.string.key_push_to_talk : R.string.key_click_to_talk);
            Logger.info("talk mode = " + talkMode);
        }

        if (currentItem == null) {
            showInfoMessage(getString(R.string.key_window) + " " + (currentWindowIndex + 1));
        } else {
            Device device = currentItem.getChannel().getDevice();
            String info = device.isHaveMultiChannel() ?
                    device.getDeviceName() + " - " + currentItem.getChannel().getName() :
                    device.getDeviceName();
            showInfoMessage(info);
        }
        // Switching windows always ends landscape push-to-talk and puts the PTZ panel back in PTZ
        // mode.
        ivHTalking.setTag(Boolean.valueOf(false));
        ivHTalking.setVisibility(View.GONE);

        mpcView.setPtzMode(true);
        hideBottomView();
        hideHFunctionView();
        if (!screenOrientationHelper.isPortrait()) {
            showControls(true);
        }
    }

    public void scheduleWindowMode(boolean isDoubleClick) {
        // Ignored before views are bound and in single-device mode. The change itself is posted,
        // so it runs after the current touch or layout pass.
        if (grid == null) {
            return;
        }
        if (isSingleDeviceMode()) {
            return;
        }

        grid.post(() -> toggleWindowMode(isDoubleClick));
    }

    /**
     * A double tap switches between one and two columns; for example three columns go to one. The
     * window button cycles 1, 2, 3, 4, then 1. The window count is the square: 1, 4, 9 or 16.
     */
    private void toggleWindowMode(boolean isDoubleClick) {
        if (isDoubleClick) {
            gridColumns = (gridColumns == 1) ? 2 : 1;
        } else {
            if (gridColumns >= 4) {
                gridColumns = 1;
            } else {
                gridColumns++;
            }
        }

        windowCount = gridColumns * gridColumns;
        refreshWindows(true);
        updateWindowModeIcon();
        refreshFishEye();
    }

    private void updateWindowModeIcon() {
        // Any count other than 4, 9 or 16 shows the single-window icon.
        switch (windowCount) {
            case 4:
                ivWindow.setImageResource(R.drawable.preview_selector_btn_4_window);
                ivHWindow.setImageResource(R.drawable.preview_selector_btn_4_window);
                break;
            case 9:
                ivWindow.setImageResource(R.drawable.preview_selector_btn_9_window);
                ivHWindow.setImageResource(R.drawable.preview_selector_btn_9_window);
                break;
            case 16:
                ivWindow.setImageResource(R.drawable.preview_selector_btn_16_window);
                ivHWindow.setImageResource(R.drawable.preview_selector_btn_16_window);
                break;
            default:
                ivWindow.setImageResource(R.drawable.preview_selector_btn_1_window);
                ivHWindow.setImageResource(R.drawable.preview_selector_btn_1_window);
                break;
        }
    }

    /**
     * Opens the portrait bottom panel with exactly one of unlock (1), talk (2) or PTZ (3) visible.
     * Any other type hides all three and clears fullFunctionVisible, but the bottom panel is still
     * shown.
     */
    private void showFunctionView(int type) {
        Logger.info("showFunctionView: " + type);
        fullFunctionVisible = true;
        mpcView.setVisibility(View.GONE);
        unLock.setVisibility(View.GONE);
        ivTalking.setVisibility(View.GONE);
        tvTalkHint.setVisibility(View.GONE);
        switch (type) {
            case HFUNCTION_UNLOCK:
                unLock.setVisibility(View.VISIBLE);
                break;
            case HFUNCTION_PTZ:
                mpcView.setVisibility(View.VISIBLE);
                break;
            case 2:
                ivTalking.setVisibility(View.VISIBLE);
                tvTalkHint.setVisibility(View.VISIBLE);
                break;
            default:
                fullFunctionVisible = false;
                break;
        }
        clBottomView.setVisibility(View.VISIBLE);
    }

    private void hideBottomView() {
        fullFunctionVisible = false;
        clBottomView.setVisibility(View.GONE);
    }

    /**
     * Opens a landscape panel after resetting the previous one. Resetting with true leaves
     * hFunctionType alone, so the type is simply replaced. PTZ has no panel of its own here, only
     * its button image; other types clear hFunctionVisible.
     */
    private void showHFunctionView(int type) {
        Logger.info("showHFunctionView: " + type);
        resetHFunction(true);
        hFunctionVisible = true;
        hFunctionType = type;
        switch (type) {
            case HFUNCTION_UNLOCK:
                unHLock.setVisibility(View.VISIBLE);
                ivHUnlock.setImageResource(R.drawable.btn_h_unlock_pre);
                break;
            case HFUNCTION_PTZ:
                ivHPtz.setImageResource(R.drawable.preview_selector_btn_ptz);
                break;
            default:
                hFunctionVisible = false;
                break;
        }
    }

    private void hideHFunctionView() {
        resetHFunction(false);
    }

    /**
     * True only resets the views; false also marks the panel closed and clears hFunctionType. The
     * toggle buttons in onViewClicked depend on that type.
     */
    private void resetHFunction(boolean isReset) {
        if (!isReset) {
            hFunctionVisible = false;
            hFunctionType = FUNCTION_NONE;
        }
        unHLock.setVisibility(View.GONE);
        ivHUnlock.setImageResource(R.drawable.selector_btn_h_unlock);
        ivHPtz.setImageResource(R.drawable.preview_selector_btn_ptz);
    }

    private void onFishEyeChanged(boolean visible) {
    }

    private void setPtz(int type) {
        Logger.info("setPtz: " + type);
        // Every code except release marks a PTZ move as held, so onPause can send the release.
        isPtzTouch = type != 4;
        ((PlayContract.Presenter) getPresenter()).ptzControl(currentItem, type);
    }

    private void setHTalking(boolean shouldTalk) {
        updateHTalkState(shouldTalk, true);
    }

    /**
     * Shows or hides the big landscape talk indicator and updates the talk button icon. The tag
     * changes only when updateTag is true, so a temporary hide by setControlsVisible keeps the
     * state.
     */
    private void updateHTalkState(boolean shouldTalk, boolean updateTag) {
        ivHTalking.setVisibility(shouldTalk ? View.VISIBLE : View.GONE);
        ivHTalk.setImageResource(shouldTalk ? R.drawable.preview_btn_talk_focus : R.drawable.preview_selector_btn_talk);
        if (updateTag) {
            ivHTalking.setTag(shouldTalk);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(MessageNetworkChange messageNetworkChange) {
        Logger.info("onMessageReceive network: " + messageNetworkChange.isEnable());
        // When the network comes back while any preview is running, the presenter retries its
        // connections.
        if (messageNetworkChange.isEnable() && ((PlayContract.Presenter) getPresenter()).isAnyPreviewing()) {
            ((PlayContract.Presenter) getPresenter()).onRetry();
        }
    }

    private void openPageWithChannel(Class<?> clz) {
        // Opens the given page for the focused window's device and channel with this page's
        // connect mode. Nothing happens without a focused device.
        if (currentItem == null || currentItem.getDevice() == null) {
            return;
        }
        Intent intent = new Intent(activity, clz);
        intent.putExtra("intent_device_uid", currentItem.getDevice().getCid());
        intent.putExtra("intent_device_channel_num", currentItem.getChannel().getChannelNum());
        intent.putExtra("intent_device_connect_mode", connectMode);
        activity.startActivity(intent);
    }

    private boolean isSingleDeviceMode() {
        return connectMode == 1;
    }

    private void refreshFishEye() {
        // The fish-eye controller is shown only in single-window mode and only while fishEyeEnable
        // is set. It is raised above the surfaces, and the focused surface's touch follows whether
        // the controller's function panel is visible.
        if(fishEyeEnable && windowCount == 1) {
            fecMain.setVisibility(View.VISIBLE);
            onFishEyeChanged(!fecMain.isFuncVisible());
            fecMain.bringToFront();
            applyFishEyeTouch(fecMain.isFuncVisible());
        } else{
            fecMain.setVisibility(View.GONE);
            onFishEyeChanged(true);
        }
    }

    private void applyFishEyeTouch(boolean touchable) {
        // With no focused window or surface this does nothing.
        if(currentItem != null && currentItem.getSurfaceView()!= null) {
            currentItem.getSurfaceView().setTouchAble(touchable);
        }
    }

    private void computeWindowRange() {
        Logger.debug("setWindowRange: index = " + pageIndex + " window num = " + windowCount);
        // Page p covers indexes p*windowCount to (p+1)*windowCount - 1; for example page 1 with 9
        // windows covers 9 to 17.
        rangeStart = pageIndex * windowCount;
        rangeEnd = (pageIndex + 1) * windowCount - 1;
    }

    /**
     * After 500 ms, windows outside the range are released and detached. Each window inside it is
     * aligned to its cell, gets its status and icons redrawn, is given the surface slot for its
     * position on the page, and is asked to resume. Clearing first means that quick page changes
     * run only the latest check.
     */
    private void scheduleWindowCheck() {
        // The range is copied at scheduling time, so the check works on the page that was current
        // then, even if the fields change before it fires.
        final int start = rangeStart;
        final int end = rangeEnd;
        Logger.info("checkWindowState start = "+start+" end = "+end);
        disposables.clear();
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onNext(Object o) {
                        checkWindows((Long)o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    public void checkWindows(Long unused) {
                        if(isStoped) {
                            Logger.info("is all stop");
                        }
                        // All releases happen before any binding, so a window leaving the page
                        // gives up its surface before a window entering the page takes the same
                        // slot.
                        for (PlayItem item : windowItems) {
                            if(item.getIndex() < start || item.getIndex() > end) {
                                ((PlayContract.Presenter) getPresenter()).releasePreview(item);
                                ((PlayContract.Presenter) getPresenter()).detachView(item);
                            }
                        }
                        for (PlayItem item : windowItems) {
                            // Windows share surface slots by their position on the page: index 9
                            // with 4 windows a page uses slot 1, the same slot as indexes 1 and 5.
                            SurfaceController surfaceController = layoutHelper.getSurfaceController(item.getIndex() % windowCount);
                            PreviewAdapter.PreviewViewHolder holder = getWindowHolder(item.getIndex());
                            if(item.getIndex() >= start && item.getIndex() <= end) {
                                if(holder != null) {
                                    surfaceController.alignTo(holder.getItemView());
                                    holder.updateStatusText(item.fixType);
                                    holder.updateIcons(item.stream);
                                }
                                // The presenter is asked to bind the surface only when the window
                                // is not already on that slot.
                                if(surfaceController != item.getSurfaceController()) {
                                    ((PlayContract.Presenter) getPresenter()).bindSurface(surfaceController, item);
                                }
                                ((PlayContract.Presenter) getPresenter()).resumeMarkedPreview(item);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Permission callback that marks dialogShowing from the moment it is created until the user
     * grants or denies. pauseIfAllowed and onTalkTouch check that flag while the system permission
     * dialog is up.
     */
    class PermissionListener extends PermissionHelper.PermissionCallbackAdapter {
        PermissionListener(Context context) {
            super(context);
            dialogShowing = true;
        }

        @Override
        public void onGranted() {
            dialogShowing = false;
        }

        @Override
        public void onDenied(List<String> perms) {
            super.onDenied(perms);
            dialogShowing = false;
        }

        @Override
        public void onDeniedForever(List<String> perms) {
            super.onDeniedForever(perms);
            dialogShowing = false;
        }
    }
}
