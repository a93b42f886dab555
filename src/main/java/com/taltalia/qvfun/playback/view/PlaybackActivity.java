/*
 * Drives the screen for playing back recorded files from one device channel: the presenter
 * returned by createPresenter searches, plays, seeks and snapshots, and calls back into the view
 * methods here to fill the file list, the time shaft, the seek bar, the OSD text and the status
 * line. The list of files for a day is held in mediaFiles, and timeShaftItems is rebuilt from it
 * at matching indexes, so picking a row, a time on the shaft or a file by time all resolve to the
 * same index. Rotating to landscape switches to a full screen layout whose controls hide after
 * five seconds and reappear on a tap. Pause, resume and focus changes go through pausePlayback and
 * resumePlayback, which use the needPlay flag to restart playback only if it was running when the
 * screen was left. An intent carrying a QvSearchMedia opens the screen in search mode, which hides
 * the date bar and list until the user returns to the normal day search.
 */
package com.taltalia.qvfun.playback.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.eapil.lib.EapilSingleFishPlayerType;
import com.taltalia.e.util.AppStateUtils;
import com.taltalia.e.util.ClickThrottle;
import com.taltalia.e.util.DisplayUtil;
import com.taltalia.e.util.Logger;
import com.taltalia.e.util.PermissionHelper;
import com.taltalia.e.util.TimeUtils;
import com.taltalia.publico.entity.QvDeviceOsdInfo;
import com.taltalia.qvfun.main.view.MainTabActivity;
import com.taltalia.qvfun.playback.contract.PlaybackContract;
import com.taltalia.qvfun.playback.presenter.PlaybackPresenter;
import com.taltalia.qvfun.preview.presenter.PreviewDefaults;
import com.taltalia.qvfun.publico.adapter.MyLinearLayoutManager;
import com.taltalia.qvfun.publico.base.BaseObserver;
import com.taltalia.qvfun.publico.base.TitlebarBaseDeviceActivity;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceBatterChange;
import com.taltalia.qvfun.publico.entity.eventBus.MessageDeviceChangeEvent;
import com.taltalia.qvfun.publico.entity.eventBus.MessageNetworkChange;
import com.taltalia.qvfun.publico.orientation.OrientationHelper;
import com.taltalia.qvfun.publico.util.AppConfig;
import com.taltalia.qvfun.publico.util.BitmapLoader;
import com.taltalia.qvfun.publico.util.WindowUtils;
import com.taltalia.qvfun.publico.view.MyConstraintLayout;
import com.taltalia.qvfun.publico.view.MyLinearLayout;
import com.taltalia.qvfun.publico.view.MyStrokeTextView;
import com.taltalia.qvfun.publico.widget.FishEyeController;
import com.taltalia.qvfun.publico.widget.MyPlaybackRecyclerView;
import com.taltalia.qvfun.publico.widget.photoview.PhotoViewAttacher;
import com.taltalia.qvfun.publico.widget.timeshaftbar.TimeShaftItem;
import com.taltalia.qvfun.publico.widget.timeshaftbar.TimerShaftBar;
import com.taltalia.qvfun.video.list.PlaybackAdapter;
import com.taltalia.qvplayer.publico.entity.QvDateTime;
import com.taltalia.qvplayer.publico.entity.QvMediaFile;
import com.taltalia.qvplayer.publico.entity.QvSearchMedia;
import com.taltalia.qvplayer.view.MyGLSurfaceView;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;
import com.wuhenzhizao.titlebar.utils.ScreenUtils;

import es.golmar.g2callplus.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * View side of PlaybackContract; the presenter calls methods such as showFileList, setTimeRange
 * and setPlayProgress, and this class calls back into it from clicks, lifecycle and EventBus
 * events.
 */
public class PlaybackActivity extends TitlebarBaseDeviceActivity<PlaybackContract.Presenter>
        implements PlaybackContract.PlaybackListView {

    /**
     * Height in pixels of the video frame in portrait; parseScreenRatio derives it from the
     * device's stored ratio or, failing that, from computeWindowHeight.
     */
    private int windowHeight;
    /**
     * Filled by updateScreenSize; in the landscape fallback the frame's sides are swapped so these
     * two keep their portrait meaning.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Last state accepted by showPlayState, starting at -1; only read to drop a state 0 that
     * arrives while the stored state is 4.
     */
    private int playStatus = -1;
    /**
     * Set by showStatus when it receives -101 or -100; while it holds -100, states 2, 19 and 4 are
     * ignored.
     */
    private int errorStatus = -1;
    /**
     * Index into mediaFiles of the highlighted file; refreshCurrentFileName ignores it when it is
     * past the end of the list.
     */
    private int currentIndex = 0;

    /**
     * True when the orientation helper reports landscape; recomputed each time
     * updateFullScreenLayout runs.
     */
    private boolean fullScreen;
    /**
     * Whether the full screen controls are on screen; taps on the video or still image flip it
     * through setControlsShown.
     */
    private boolean controlsVisible = false;
    /**
     * Full screen toggle for the record list; applyControlsVisibility shows the list only when
     * this and the controls are both on.
     */
    private boolean showRecordList;
    /**
     * True while a video is shown and false while a still image is shown; showPlayState and
     * setPlayProgress return at once when it is false.
     */
    private boolean showMode = true;
    private boolean canExit = true;
    /**
     * Set in setListeners when the intent carried search results; it stops showFileList from
     * resetting the selection, stops showSnapshot from marking the adapter and switches
     * applySearchMode into its search branch.
     */
    private boolean fromSearch = false;
    /**
     * True from the construction of a PermissionCallback until any of its outcomes; pausePlayback
     * returns early meanwhile, so the permission dialog does not stop playback.
     */
    private boolean permissionRequesting = false;

    /**
     * Three states: null means nothing is remembered, true or false is whether the presenter was
     * playing when the screen was left. checkNeedPlay(false) records it and checkNeedPlay(true)
     * reads it and resets it to null.
     */
    private Boolean needPlay = null;

    /**
     * Day whose files are listed; the next and previous buttons step it by one day, and the
     * picker, refresh and the return from search mode pass it to the presenter.
     */
    private Date selectedDate = null;
    /**
     * Reused by updateOsdTime for every tick so formatting does not allocate a Date each time;
     * created in showOsdInfo.
     */
    private Date osdDate = null;
    /**
     * Reused by setTimeRange to format the start and end labels.
     */
    private Date tempDate = new Date();

    private SimpleDateFormat timeOnlyFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    /**
     * Built in showOsdInfo from the device's own time pattern, so updateOsdTime writes nothing
     * until OSD info has arrived.
     */
    private SimpleDateFormat osdTimeFormat = null;

    /**
     * Search results passed in the intent; its first file gives the day to search when the user
     * leaves search mode.
     */
    private QvSearchMedia searchMedia;
    /**
     * OSD settings last applied; showOsdInfo skips an equal object and updateOsdTime does nothing
     * while this is null.
     */
    private QvDeviceOsdInfo osdInfo = null;
    /**
     * Subscription of the pending five second auto-hide; holds only the latest one, and every path
     * that shows the controls or takes a touch disposes it first.
     */
    private Disposable hideTimer;

    /**
     * Interval in milliseconds for record clicks; a click is dropped while isBlocked reports true.
     */
    private ClickThrottle recordClickGuard = new ClickThrottle(2000L);
    /**
     * Interval in milliseconds for resumePlayback; hideLoading also calls isBlocked on it.
     */
    private ClickThrottle resumeGuard = new ClickThrottle(500L);
    /**
     * Interval in milliseconds for pausePlayback; showLoading and showLoadingBlocking also call
     * isBlocked on it, so the three share one guard.
     */
    private ClickThrottle pauseGuard = new ClickThrottle(500L);
    /**
     * Interval in milliseconds applied to the back key in onKeyDown.
     */
    private ClickThrottle keyGuard = new ClickThrottle(800L);

    /**
     * The same list object is handed to PlaybackAdapter in initData and is only cleared and
     * refilled afterwards, never reassigned.
     */
    private List<QvMediaFile> mediaFiles = new ArrayList<>();

    private PlaybackAdapter recordAdapter;

    /**
     * Date-only wheel picker; confirming calls onDatePicked.
     */
    private com.bigkoo.pickerview.TimePickerView timePicker;
    /**
     * Horizontal manager of rvRecord; its first and last visible positions drive the previous and
     * next buttons and the scroll-idle shaft update.
     */
    private MyLinearLayoutManager layoutManager;
    /**
     * Adds zoom and tap handling to ivWindow; its tap listener is set only in full screen.
     */
    private PhotoViewAttacher photoAttacher;

    /**
     * Index i here matches mediaFiles index i. setSelectedPosition and selectFileAt depend on that
     * alignment.
     */
    private ArrayList<TimeShaftItem> timeShaftItems = new ArrayList<>();

    /**
     * Created in initViews; reports portrait or landscape, is switched with setPortrait, and is
     * disabled in pausePlayback and enabled in resumePlayback.
     */
    private OrientationHelper screenOrientationHelper;

    /**
     * When true, the record list coming to rest moves the shaft marker to the first visible file;
     * a shaft pick sets it false, the previous and next buttons set it true, and rvRecord can set
     * it through setAutoRefresh.
     */
    private boolean autoRefreshTimerShaft = true;

    /**
     * Video surface; hidden in favour of ivWindow while a still image is shown.
     */
    @BindView(R.id.sv_window)
    MyGLSurfaceView svWindow;
    @BindView(R.id.iv_snapshot)
    ImageView ivSnapshot;
    @BindView(R.id.iv_play)
    ImageView ivPlay;
    @BindView(R.id.iv_voice)
    ImageView ivVoice;
    @BindView(R.id.iv_record)
    ImageView ivRecord;
    @BindView(R.id.iv_window_type)
    ImageView ivWindowType;
    @BindView(R.id.rv_record)
    MyPlaybackRecyclerView rvRecord;
    @BindView(R.id.sb_time)
    SeekBar sbTime;
    @BindView(R.id.tv_time_start)
    TextView tvTimeStart;
    @BindView(R.id.tv_time_end)
    TextView tvTimeEnd;
    @BindView(R.id.tv_refresh)
    TextView tvRefresh;
    @BindView(R.id.fl_window)
    FrameLayout flWindow;
    @BindView(R.id.cl_background)
    ConstraintLayout clBackground;
    @BindView(R.id.cl_date)
    ConstraintLayout clDate;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.iv_date_next)
    ImageView ivDateNext;
    @BindView(R.id.iv_date_above)
    ImageView ivDateAbove;
    @BindView(R.id.ll_control)
    MyLinearLayout llControl;
    @BindView(R.id.sl_record_list)
    ScrollView slRecordList;
    @BindView(R.id.iv_fullscreen)
    ImageView ivFullscreen;
    @BindView(R.id.cl_record_list)
    MyConstraintLayout clRecordList;
    @BindView(R.id.iv_fullscreen_show_record_list)
    ImageView ivFullscreenShowRecordList;
    @BindView(R.id.cl_time)
    ConstraintLayout clTime;
    @BindView(R.id.ll_recording_time)
    LinearLayout llRecordingTime;
    @BindView(R.id.ch_record)
    Chronometer chRecord;
    @BindView(R.id.iv_h_back)
    ImageView ivHBack;
    @BindView(R.id.timer_shaft)
    TimerShaftBar timerShaft;
    @BindView(R.id.cl_no_record)
    ConstraintLayout clNoRecord;
    @BindView(R.id.tv_no_record)
    TextView tvNoRecord;
    @BindView(R.id.iv_batter)
    ImageView ivBatter;
    @BindView(R.id.pb_load)
    ProgressBar pbLoad;
    @BindView(R.id.iv_item_play)
    ImageView ivItemPlay;
    @BindView(R.id.tv_channel)
    MyStrokeTextView tvChannel;
    @BindView(R.id.tv_time)
    MyStrokeTextView tvTime;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.line_ll_control)
    View vLineLlControl;
    @BindView(R.id.ll_record_list)
    LinearLayout llRecordList;
    @BindView(R.id.fec_main)
    FishEyeController fecMain;
    @BindView(R.id.v_no_record)
    View vNoRecord;
    @BindView(R.id.iv_record_type_image)
    ImageView ivSearchRecordPicture;
    @BindView(R.id.iv_record_type_video)
    ImageView ivSearchRecordVideo;
    @BindView(R.id.iv_previous)
    ImageView ivPreviousRecord;
    @BindView(R.id.iv_next)
    ImageView ivNextRecord;
    /**
     * Still image view, shown instead of svWindow when setVideoMode turns showMode off.
     */
    @BindView(R.id.iv_window)
    ImageView ivWindow;
    @BindView(R.id.iv_show_record_search)
    ImageView ivShowRecordSearch;

    /**
     * The presenter from the presenter package is wrapped by the one in presenter2 together with
     * this view, and every getPresenter call reaches the wrapper.
     */
    @Override
    public PlaybackContract.Presenter createPresenter() {
        return new com.taltalia.qvfun.playback.presenter2.PlaybackPresenter(new PlaybackPresenter(), this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_playback;
    }

    @Override
    public boolean useEventBus() {
        return true;
    }

    /**
     * Sets up the record list, the system UI visibility tracking and the date picker before any
     * file list arrives.
     */
    @Override
    public void initData(Bundle bundle) {
        // Raised so the title bar is drawn above the video frame and other siblings.
        mTitlebar.bringToFront();
        recordAdapter = new PlaybackAdapter(mediaFiles, PlaybackActivity.this);
        rvRecord.setAdapter(recordAdapter);

        layoutManager = new MyLinearLayoutManager(activity);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        rvRecord.setLayoutManager(layoutManager);
        rvRecord.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Each item gets 2.5 dp on its left and right, so two neighbours sit 5 dp apart.
                outRect.set(DisplayUtil.dpToPx(activity, 2.5f), 0, DisplayUtil.dpToPx(activity, 2.5f), 0);
            }
        });

        // Lets the record list decide whether scrolling it should keep moving the time shaft.
        rvRecord.setIsNeedRefreshTimerShaft(this::setAutoRefresh);

        // Without a navigation bar DisplayUtil.systemUiVisibility starts at 1; the listener
        // registered next overwrites it with each reported visibility.
        if (!DisplayUtil.hasNavigationBar(this, getWindow())) {
            DisplayUtil.systemUiVisibility = 1;
        }
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(PlaybackActivity::applySystemUiVisibility);

        // The search day starts at the current moment.
        selectedDate = new Date();
        // The boolean array enables only the year, month and day wheels; the labels put a dash
        // between them, and the wheels wrap around.
        timePicker = new TimePickerView.Builder(this, this::onDatePicked)
                .isCenterLabel(true)
                .isCyclic(true)
                .setLabel("", "-", "-", "", "", "")
                .setType(new boolean[]{true, true, true, false, false, false})
                .setDate(TimeUtils.copyDate(selectedDate))
                .setCancelColor(getResources().getColor(R.color.colorPrimary))
                .setSubmitColor(getResources().getColor(R.color.colorPrimary))
                .setSubmitText(getString(R.string.key_confirm))
                .setCancelText(getString(R.string.key_cancel))
                .build();
    }

    /**
     * Called by rvRecord to switch the scroll-idle shaft update on or off.
     */
    private void setAutoRefresh(boolean isScrolledTimerShaft) {
        autoRefreshTimerShaft = isScrolledTimerShaft;
    }

    /**
     * Static, so it keeps only the shared DisplayUtil value up to date and holds no reference to
     * the activity.
     */
    private static void applySystemUiVisibility(int visibility) {
        Logger.i("setOnSystemUiVisibilityChangeListener: " + visibility);
        DisplayUtil.systemUiVisibility = visibility;
    }

    /**
     * Stores the day so the next, previous and refresh buttons work from it, then starts the
     * search.
     */
    private void onDatePicked(Date date, View view) {
        selectedDate = date;
        getPresenter().searchDate(date);
    }

    /**
     * Creates the orientation helper and wires the record list, the time shaft, the seek bar and
     * the fish eye controller to the presenter and to each other.
     */
    @Override
    public void initViews() {
        super.initViews();
        screenOrientationHelper = new OrientationHelper(this);
        // Enabled here; pausePlayback and resumePlayback switch it off and on later with the
        // lifecycle.
        screenOrientationHelper.setEnabled(true);
        recordAdapter.setItemClickListener(this::onRecordSelected);

        rvRecord.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only when the list comes to rest and auto refresh is on does the shaft follow
                // the list, which keeps it from fighting a time the user just picked on the shaft.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && autoRefreshTimerShaft) {
                    int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                    Calendar calendar = mediaFiles.get(firstVisibleItemPosition).getStartTime().toCalendar();
                    timerShaft.setRefreshPlayCalendar(calendar);
                }
            }
        });

        timerShaft.setTimerShaftLayoutListener(new TimerShaftBar.TimerShaftLayoutListener() {
            @Override
            public void onTimeScrolled(Calendar currentCalendar) {

            }

            // Maps a picked time to a file: before the first file it jumps to that file's start,
            // in a gap to the start of the next file, inside a file to the exact time, and past
            // every checked file to the last file's end. With files 10:00-10:05 and 10:20-10:30,
            // 10:10 passes the first file, stores 10:05 as the gap start, then lands in the gap
            // and jumps to 10:20 at index 1; 10:40 reaches the last index and jumps to 10:30.
            // Comparisons are strict, so a time equal to a boundary falls through to later checks.
            @Override
            public void onTimeSelected(Calendar currentCalendar) {
                // An empty list skips the loop, so the shaft stays where the user left it.
                if (mediaFiles == null)
                    return;
                // Switched off so the scroll started below does not, on coming to rest, move the
                // marker back to the first visible file's start.
                autoRefreshTimerShaft = false;
                QvDateTime qvDateTime;
                Calendar nextCalendar = null;
                QvMediaFile qvMediaFile;
                for (int i = 0; i < mediaFiles.size(); i++) {
                    qvMediaFile = mediaFiles.get(i);
                    qvDateTime = qvMediaFile.getStartTime();
                    Calendar startCalendar = qvDateTime.toCalendar();
                    qvDateTime = qvMediaFile.getEndTime();
                    Calendar endCalendar = qvDateTime.toCalendar();
                    //移动到第一个视频文件的前面
                    if (i == 0 && currentCalendar.before(startCalendar)) {
                        timerShaft.setRefreshPlayCalendar(startCalendar);
                        rvRecord.smoothScrollToPosition(i);
                        return;
                    }
                    if (nextCalendar != null && currentCalendar.after(nextCalendar) && currentCalendar.before(startCalendar)) { //在两个视频文件的中间
                        timerShaft.setRefreshPlayCalendar(startCalendar);
                        rvRecord.smoothScrollToPosition(i);
                        return;
                    } else if (currentCalendar.after(startCalendar) && currentCalendar.before(endCalendar)) { //在某个视频文件时间范围内
                        timerShaft.setRefreshPlayCalendar(currentCalendar);
                        rvRecord.smoothScrollToPosition(i);
                        return;
                    } else if (i == mediaFiles.size() - 1) {
                        timerShaft.setRefreshPlayCalendar(endCalendar); //在最后一个视频文件的后面
                        rvRecord.smoothScrollToPosition(i);
                        return;
                    } else {
                        nextCalendar = endCalendar;
                    }
                }
            }
        });


        // Pauses while the thumb is dragged and seeks once on release, rather than seeking on
        // every step.
        sbTime.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Latest progress value, or -1 when none has been seen since the last release.
            int lastProgress = -1;

            @Override
            public void onProgressChanged(SeekBar seekBar, int sbProgress, boolean fromUser) {
                // Also records programmatic changes from setPlayProgress, so a tap without
                // movement seeks to the current position.
                lastProgress = sbProgress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Logger.d("onStartTrackingTouch");
                if (hideTimer != null && !hideTimer.isDisposed()) {
                    // A pending auto-hide is cancelled so the controls stay up while dragging.
                    hideTimer.dispose();
                }
                getPresenter().pause();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Logger.d("onStopTrackingTouch");
                if (lastProgress >= 0) {
                    // Progress is milliseconds from the range start set in setTimeRange; with a
                    // range of 10:00:00 to 10:05:00 the maximum is 300000 and releasing at 60000
                    // seeks to 10:01:00.
                    getPresenter().seekTo(lastProgress);
                }
                lastProgress = -1;

                if (fullScreen) {
                    // In full screen the auto-hide is restarted after the drag.
                    scheduleHideControls();
                }
            }
        });

        // Mode and fix type changes from the fish eye controller are passed straight to the
        // presenter.
        fecMain.setOnTypeChangeListener(new FishEyeController.OnTypeChangeListener() {
            @Override
            public void onFuncVisibilityChanged(boolean visible) {
            }

            @Override
            public void onModeChanged(EapilSingleFishPlayerType type) {
                getPresenter().setFishEyeModeView(type);
            }

            @Override
            public void onFixTypeChanged(int currentPage) {
                getPresenter().setFixType(currentPage);
            }
        });
    }

    /**
     * A tapped row becomes the current file, the shaft marker moves to its start and the presenter
     * plays it by the same index.
     */
    private void onRecordSelected(int position) {
        currentIndex = position;
        Calendar startTime = mediaFiles.get(position).getStartTime().toCalendar();
        timerShaft.setRefreshPlayCalendar(startTime);

        getPresenter().playFile(position);
    }

    /**
     * Sets the title, the frame size and the presenter binding, and chooses between normal and
     * search mode.
     */
    @Override
    public void setListeners() {
        super.setListeners();
        // The channel name is added only for multi-channel devices that have a channel set.
        if (device.isHaveMultiChannel() && channel != null) {
            setTitleWithBack(device.getDeviceName() + " : " + channel.getName());
        } else {
            setTitleWithBack(device.getDeviceName());
        }
        // Both file type buttons are hidden here, though updateSearchTypeIcons still sets their
        // drawables.
        ivSearchRecordVideo.setVisibility(View.GONE);
        ivSearchRecordPicture.setVisibility(View.GONE);

        // Attached once; later scale changes go through it so zoom state follows ivWindow's scale
        // type.
        photoAttacher = new PhotoViewAttacher(ivWindow);

        // Must precede parseScreenRatio, which computes windowHeight from screenWidth.
        updateScreenSize();
        parseScreenRatio();

        // Portrait frame: full width, windowHeight tall and placed under the title bar.
        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, windowHeight);
        layoutParams.topToBottom = R.id.publico_titlebar;
        flWindow.setLayoutParams(layoutParams);

        Serializable serializable = getIntent().getSerializableExtra("intent_record_info");
        WindowUtils.init(activity);
        // A QvSearchMedia extra means the screen shows search results; otherwise the channel is
        // bound plainly and the file type is 1 when the device cannot record and 0 when it can,
        // the same values the image and video buttons send.
        if (serializable != null) {
            fromSearch = true;
            searchMedia = (QvSearchMedia) serializable;
            getPresenter().bindChannelWithMedia(channel, svWindow, searchMedia);
        } else {
            getPresenter().bindChannel(channel, svWindow);
            getPresenter().setRecordFileType(!device.getDeviceAbility().isSupportRecord() ? 1 : 0, false);
        }

        // Passing true draws the video button as selected, matching the type 0 default.
        updateSearchTypeIcons(true);
        applySearchMode();
    }

    /**
     * True draws video as selected and picture as not selected, and false the reverse; the video
     * button passes true and the image button false.
     */
    private void updateSearchTypeIcons(boolean selectPicture){
        ivSearchRecordPicture.setImageDrawable(getDrawable(selectPicture ?
                R.drawable.playback_search_type_picture :
                R.drawable.playback_search_type_picture_selected));
        ivSearchRecordVideo.setImageDrawable(getDrawable(selectPicture ?
                R.drawable.playback_search_type_video_selected :
                R.drawable.playback_search_type_video));
    }

    /**
     * One handler for all the bound buttons, dispatched by view id.
     */
    @OnClick({R.id.iv_play, R.id.iv_snapshot, R.id.iv_voice,
            R.id.iv_record, R.id.iv_window_type, R.id.tv_date, R.id.iv_date_next,
            R.id.iv_date_above, R.id.iv_fullscreen, R.id.iv_fullscreen_show_record_list,
            R.id.iv_h_back, R.id.iv_item_play, R.id.tv_refresh, R.id.iv_record_type_video,
            R.id.iv_record_type_image, R.id.iv_next, R.id.iv_previous, R.id.iv_show_record_search
            })
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_play:
            case R.id.iv_item_play:
            case R.id.iv_h_play:
                getPresenter().togglePlay();
                break;
            case R.id.iv_snapshot:
                // Snapshot and recording run only from the storage permission success callback.
                PermissionHelper.requestStoragePermissionWithSuccess(activity,() -> takeSnapshot());
                break;
            case R.id.iv_record:
            case R.id.iv_h_record:
                // A record click within 2000 ms of the previous one is dropped before any
                // permission request.
                if (recordClickGuard.isBlocked()) return;
                PermissionHelper.requestStoragePermissionWithSuccess(activity, this::startRecord);
                break;
            case R.id.iv_voice:
                getPresenter().toggleListening();
                break;
            case R.id.iv_window_type:
                // Toggles between ratio 0, stretched with FIT_XY, and 1, fitted with FIT_CENTER;
                // the surface mode, the image view and the attacher all change together. Any other
                // ratio value changes nothing.
                switch (getPresenter().getRatioSize()) {
                    case 0:
                        getPresenter().setRatioSize(1);
                        refreshWindowMode(1);
                        ivWindow.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        // Posted so the attacher is updated after the scale type set on the view
                        // just above.
                        ivWindow.post(PlaybackActivity.this::fitCenterWindow);
                        break;
                    case 1:
                        getPresenter().setRatioSize(0);
                        refreshWindowMode(0);
                        ivWindow.setScaleType(ImageView.ScaleType.FIT_XY);
                        ivWindow.post(PlaybackActivity.this::fitStretchWindow);
                        break;
                }
                break;
            case R.id.iv_date_next:
                // Playing is stopped before the day changes so the old file does not keep running
                // during the new search.
                getPresenter().setPlaying(false);
                selectedDate = TimeUtils.nextDay(selectedDate);
                getPresenter().searchDate(selectedDate);
                break;
            case R.id.iv_date_above:
                getPresenter().setPlaying(false);
                selectedDate = TimeUtils.previousDay(selectedDate);
                getPresenter().searchDate(selectedDate);
                break;
            case R.id.tv_date:
                // Reset each time so the picker opens on the day currently listed.
                timePicker.setDate(TimeUtils.copyDate(selectedDate));
                timePicker.show();
                break;
            case R.id.iv_fullscreen:
                // Only the orientation is requested here; the layout switch happens in
                // onConfigurationChanged.
                screenOrientationHelper.setPortrait(false);
                break;
            case R.id.iv_h_back:
                screenOrientationHelper.setPortrait(true);
                break;
            case R.id.iv_fullscreen_show_record_list:
                // Restarts the five second auto-hide in full screen, so toggling the list keeps
                // the controls up.
                cancelHideTimer();
                showRecordList = !showRecordList;
                ivFullscreenShowRecordList.setImageResource(showRecordList ? R.drawable.playback_fullscreen_show_record_list_focus
                        : R.drawable.playback_fullscreen_show_record_list_normal);
                slRecordList.setVisibility(showRecordList ? View.VISIBLE : View.GONE);
                break;
            case R.id.tv_refresh:
                getPresenter().searchDate(selectedDate);
                break;
            case R.id.iv_record_type_image:
                updateSearchTypeIcons(false);
                getPresenter().setRecordFileType(1, true);
                break;
            case R.id.iv_record_type_video:
                updateSearchTypeIcons(true);
                getPresenter().setRecordFileType(0, true);
                break;
            case R.id.iv_previous:
                selectPreviousRecord();
                break;
            case R.id.iv_next:
                selectNextRecord();
                break;
            // Leaves search mode by showing the date bar again and searching the day of the first
            // searched file; the button is visible only in search mode, where searchMedia was set
            // from the intent.
            case R.id.iv_show_record_search:
                ivShowRecordSearch.setVisibility(View.GONE);
                clDate.setVisibility(View.VISIBLE);
                QvMediaFile qvMediaFile = searchMedia.getFileList().get(0);
                QvDateTime qvDateTime = qvMediaFile.getStartTime();
                selectedDate = new Date(qvDateTime.parseTime());
                getPresenter().resetSearch(selectedDate);
                break;
            default:
                break;
        }
    }

    private void startRecord() {
        getPresenter().toggleRecording();
    }

    private void fitCenterWindow() {
        photoAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    private void fitStretchWindow() {
        photoAttacher.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    private void takeSnapshot() {
        getPresenter().snapshot();
    }

    /**
     * Scrolls one row before the first visible row; at row 0 nothing happens. Auto refresh is
     * turned on so the shaft follows once scrolling stops.
     */
    private void selectPreviousRecord(){
        autoRefreshTimerShaft = true;
        int firstPosition = layoutManager.findFirstVisibleItemPosition();
        if(firstPosition > 0){
            rvRecord.smoothScrollToPosition(firstPosition - 1);
        }
    }

    /**
     * Scrolls one row past the last visible row, with auto refresh on as for the previous button.
     */
    private void selectNextRecord(){
        autoRefreshTimerShaft = true;
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        rvRecord.smoothScrollToPosition(lastPosition + 1);
    }

    /**
     * True shows the stop icon and false shows the play icon.
     */
    public void updatePlayButton(boolean hasButton) {
        if (hasButton) {
            ivPlay.setImageResource(R.drawable.preview_selector_btn_stop);
        } else {
            ivPlay.setImageResource(R.drawable.preview_selector_btn_play);
        }
    }

    /**
     * Maps playback state codes to the play button, the centre play overlay and the spinner.
     */
    @Override
    public void showPlayState(int state) {
        if (!showMode) return;
        // A state 0 arriving while the stored state is 4 is dropped and not stored, so the spinner
        // stays until a different state comes.
        if (playStatus == 4 && state == 0) {
            return;
        }
        playStatus = state;
        switch (state) {
            // States 0 and 5 clear both overlays and show the stop icon; 1 shows the play icon
            // only; 2 also shows the centre play overlay; 3 and 4 show the spinner with the stop
            // icon. Other values are stored but change nothing.
            case 0:
            case 5:
                ivItemPlay.setVisibility(View.GONE);
                pbLoad.setVisibility(View.GONE);
                updatePlayButton(true);
                break;
            case 1:
                ivItemPlay.setVisibility(View.GONE);
                pbLoad.setVisibility(View.GONE);
                updatePlayButton(false);
                break;
            case 2:
                ivItemPlay.setVisibility(View.VISIBLE);
                pbLoad.setVisibility(View.GONE);
                updatePlayButton(false);
                break;
            case 3:
            case 4:
                ivItemPlay.setVisibility(View.GONE);
                pbLoad.setVisibility(View.VISIBLE);
                updatePlayButton(true);
                break;
            default:
                break;
        }
    }

    /**
     * Maps connection and error codes to the status text; the view is first made visible, and a
     * few codes then hide it again.
     */
    @Override
    public void showStatus(int state) {
        // Once -100 has been stored, codes 2, 19 and 4 no longer change the text.
        if (errorStatus == -100
                && (state == 2 || state == 19 || state == 4)) {
            return;
        }
        tvStatus.setVisibility(View.VISIBLE);
        switch (state) {
            // These two codes leave the current text as it is, though the view is made visible.
            case -37:
            case -29:
                break;
            case 19:
                tvStatus.setText(R.string.key_buffering);
                break;
            case -101:
                tvStatus.setVisibility(View.VISIBLE);
                tvStatus.setText("");
                errorStatus = state;
                break;
            case -100:
                tvStatus.setVisibility(View.GONE);
                tvStatus.setText("");
                errorStatus = state;
                break;
            case 2:
                tvStatus.setText(R.string.key_connecting);
                break;
            case 3:
                tvStatus.setText(R.string.key_connect_fail);
                break;
            case 4:
                tvStatus.setVisibility(View.GONE);
                break;
            case 5:
            case 6:
                tvStatus.setText("");
                break;
            case 100:
                tvStatus.setText(R.string.key_device_interrupt);
                break;
            case 101:
                tvStatus.setText(R.string.key_device_offline);
                break;
            case 102:
                tvStatus.setText(R.string.key_channel_offline);
                break;
            case 103:
                tvStatus.setText(R.string.key_device_busy);
                break;
            case 104:
                tvStatus.setText(R.string.key_preview_timeout);
                break;
            case 105:
                tvStatus.setText(R.string.key_device_feature_not_support);
                break;
            case 106:
                tvStatus.setText(R.string.key_ret_auth_unauthorized);
                break;
            // Unknown codes leave the status visible with whatever text it had.
            default:
                break;
        }
    }

    @Override
    public void showListening(boolean soundEnabled) {
        if (soundEnabled) {
            ivVoice.setImageResource(R.drawable.preview_selector_btn_voice);
        } else {
            ivVoice.setImageResource(R.drawable.preview_selector_btn_mute);
        }
    }

    /**
     * Swaps the record icon, shows the elapsed timer while recording and shows a hint toast when
     * recording ends.
     */
    @Override
    public void showRecording(boolean isRecording) {
        ivRecord.setImageResource(isRecording ? R.drawable.preview_btn_record_focus
                : R.drawable.preview_selector_btn_record);
        llRecordingTime.setVisibility(isRecording ? View.VISIBLE : View.GONE);
        // The base is reset on every call, so each recording is timed from zero.
        chRecord.setBase(SystemClock.elapsedRealtime());
        if (isRecording) {
            chRecord.start();
        } else {
            chRecord.stop();
            showToast(R.string.key_record_save_hint);
        }
    }

    /**
     * -1 means failure and 1 means the file exists; every other value is reported as saved.
     */
    @Override
    public void showSaveResult(int result) {
        switch (result) {
            case -1:
                showToast(R.string.key_save_fail);
                break;
            case 1:
                showToast(R.string.key_file_exist_hint);
                break;
            default:
                showToast(R.string.key_picture_save_hint);
                break;
        }
    }

    /**
     * Applies OSD settings once per distinct value; the formatter and the reused Date are created
     * here, which updateOsdTime relies on.
     */
    @Override
    public void showOsdInfo(QvDeviceOsdInfo osdInfo) {
        if (this.osdInfo != null && this.osdInfo.equals(osdInfo)) {
            Logger.d("equal");
            return;
        }
        Logger.d("osd info: " + osdInfo.toString());
        this.osdInfo = osdInfo;
        osdTimeFormat = new SimpleDateFormat(osdInfo.getTimeFormat(), Locale.ENGLISH);
        osdDate = new Date();

        osdInfo.applyChannel(tvChannel);
        osdInfo.applyTime(tvTime);
        // Keeps the status text above the OSD text views.
        tvStatus.bringToFront();
    }

    /**
     * Writes the playback time in the device's OSD pattern; it does nothing until showOsdInfo has
     * run.
     */
    public void updateOsdTime(long time) {
        if (osdInfo != null) {
            // The stroke is reapplied before each text change.
            tvChannel.applyStroke();
            tvTime.applyStroke();
            osdDate.setTime(time);
            tvTime.setText(osdTimeFormat.format(osdDate));
        }
    }

    @Override
    public void showDate(String name) {
        tvDate.setText(name);
    }

    /**
     * Replaces the day's file list and rebuilds the shaft items at the same indexes as mediaFiles.
     */
    @Override
    public void showFileList(List<QvMediaFile> list) {
        // An empty list shows the no-record panel and hides the list; the shaft is then given no
        // items.
        boolean hasNoRecord = list.isEmpty();
        clNoRecord.setVisibility(hasNoRecord ? View.VISIBLE : View.GONE);
        mediaFiles.clear();
        mediaFiles.addAll(list);

        slRecordList.setVisibility(hasNoRecord ? View.GONE : View.VISIBLE);

        timeShaftItems.clear();

        QvDateTime qvDateTime;
        for (QvMediaFile qvMediaFile : mediaFiles) {
            // pictures have no duration, so they get a 20 second span on the time shaft
            if(qvMediaFile.getMediaType() == 2){
                Calendar endCalendar = qvMediaFile.getEndTime().toCalendar();
                endCalendar.add(Calendar.SECOND, 20);
                qvDateTime = new QvDateTime(endCalendar);
            }else{
                qvDateTime = qvMediaFile.getEndTime();
            }

            TimeShaftItem timeShaftItem = new TimeShaftItem(qvMediaFile.getStartTime(), qvDateTime);
            timeShaftItems.add(timeShaftItem);
        }

        timerShaft.setTimeShaftItems(timeShaftItems);

        // Outside search mode the first file is highlighted and the shaft marker moves to its
        // start; in search mode the selection is left to selectFileAt or setSelectedPosition.
        if (!fromSearch) {
            currentIndex = 0;
            refreshCurrentFileName();
            if (!timeShaftItems.isEmpty()) {
                timerShaft.setCurrentTime(timeShaftItems.get(0).getStart());
            }
        }
    }

    /**
     * Selects the first file whose start is at or before the time and whose end is after it; with
     * a file from 10:00 to 10:05, 10:05 itself does not match. Real end times are used here, not
     * the extended shaft ends. No match leaves the selection unchanged.
     */
    @Override
    public void selectFileAt(long time) {
        for (int i = 0; i < mediaFiles.size(); i++) {
            long startTime = mediaFiles.get(i).getStartTime().parseTime();
            long endTime = mediaFiles.get(i).getEndTime().parseTime();
            if (startTime <= time && endTime > time) {
                setSelectedPosition(i);
                return;
            }
        }
    }

    /**
     * Moves the shaft marker to the file's start, highlights its row and scrolls it to the left
     * edge; an index at or past the shaft item count is ignored.
     */
    @Override
    public void setSelectedPosition(int index) {
        if(timeShaftItems.size() <= index){
            return;
        }
        currentIndex = index;
        timerShaft.setCurrentTime(timeShaftItems.get(index).getStart());
        refreshCurrentFileName();
        scrollToRecord(index);
    }

    @Override
    public void showLowBattery(boolean show) {
        ivBatter.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * scrollToPosition only brings the row into view; the offset call then aligns it with the
     * list's start edge.
     */
    private void scrollToRecord(int position){
        rvRecord.scrollToPosition(position);
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) rvRecord.getLayoutManager();
        if(linearLayoutManager == null){
            return;
        }
        linearLayoutManager.scrollToPositionWithOffset(position, 0);
    }

    /**
     * Labels the range ends as HH:mm:ss and sets the seek bar maximum to the span in milliseconds;
     * 10:00:00 to 10:02:30 gives a maximum of 150000.
     */
    @Override
    public void setTimeRange(long minTime, long maxTime, long currentTime) {
        tempDate.setTime(minTime);
        tvTimeStart.setText(timeOnlyFormat.format(tempDate));

        tempDate.setTime(maxTime);
        tvTimeEnd.setText(timeOnlyFormat.format(tempDate));

        sbTime.setMax((int) (maxTime - minTime));

        refreshCurrentFileName();
    }

    /**
     * start is the progress offset for the seek bar and time the absolute moment for the OSD text.
     */
    @Override
    public void setPlayProgress(long time, int start) {
        if (!showMode) return;
        sbTime.setProgress(start);
        updateOsdTime(time);
    }

    @Override
    public void setVideoMode(boolean showMode) {
        // With showMode false the still image view replaces the video surface and the time bar.
        // showPlayState and setPlayProgress then do nothing until showMode is true again.
        Logger.d("showMode: " + showMode);
        this.showMode = showMode;
        ivPlay.setVisibility(showMode ? View.VISIBLE : View.GONE);
        ivItemPlay.setEnabled(showMode);
        clNoRecord.setVisibility(View.GONE);
        svWindow.setVisibility(showMode ? View.VISIBLE : View.GONE);
        ivWindow.setVisibility(showMode ? View.GONE : View.VISIBLE);
        clTime.setVisibility(showMode ? View.VISIBLE : View.GONE);
        sbTime.setProgress(0);
        sbTime.setVisibility(!showMode ? View.GONE : View.VISIBLE);
        if (!showMode) {
            tvTime.setVisibility(View.GONE);
            tvChannel.setVisibility(View.GONE);
            ivItemPlay.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a still image: outside search mode its row is highlighted, then the image file is
     * loaded.
     */
    @Override
    public void showSnapshot(QvMediaFile mediaFile, File snapshotFile) {
        if(!fromSearch){
            recordAdapter.setSelectedFileName(mediaFile.getFileName());
            recordAdapter.notifyDataSetChanged();
        }
        // showBitmap is called with the direct return value and again from the load callback; it
        // ignores null, so either path can supply the image.
        Bitmap bitmap = BitmapLoader.getInstance(activity)
                .loadBitmap(0, snapshotFile.getAbsolutePath(), false,
                        this::onBitmapLoaded);
        showBitmap(bitmap);
    }

    private void onBitmapLoaded(Bitmap bitmap, String path) {
        showBitmap(bitmap);
    }

    /**
     * Applies the scale type for the current ratio and reports the image size so the frame can
     * follow the image's shape.
     */
    private void showBitmap(Bitmap bitmap) {
        Logger.d("show image");
        if (bitmap == null) return;
        switch (getPresenter().getRatioSize()) {
            case 0:
                ivWindow.setScaleType(ImageView.ScaleType.FIT_XY);
                ivWindow.post(this::fitStretchPhoto);
                break;
            case 1:
                ivWindow.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ivWindow.post(this::fitCenterPhoto);
                break;
            default:
                break;
        }
        ivWindow.setImageBitmap(bitmap);
        // May relayout the screen when the image's height-to-width ratio differs from the device's
        // stored value.
        onVideoSizeChanged(bitmap.getWidth(), bitmap.getHeight());
    }

    private void fitCenterPhoto() {
        photoAttacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    private void fitStretchPhoto() {
        photoAttacher.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * Only mode 1 gets the ratio icon; every other value gets the full window icon.
     */
    @Override
    public void showRatioMode(int showMode) {
        if (showMode != 1) {
            ivWindowType.setImageResource(R.drawable.selector_window_full);
        } else {
            ivWindowType.setImageResource(R.drawable.selector_window_ratio);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Logger.i("onPause");
        pausePlayback();
    }

    /**
     * Stops playback when the screen is left, remembering first whether it was playing.
     */
    private void pausePlayback() {
        Logger.d("pause");
        if (pauseGuard.isBlocked()) {
            Logger.d("filter");
            return;
        }
        // A running permission request from resumePlayback must not stop playback.
        if (permissionRequesting) return;
        screenOrientationHelper.disable();
        allowScreenOff();
        Logger.d("checkNeedPlay: false need: " + needPlay);
        // Must run before setPlaybackEnabled(false), since it reads isPlaying to decide whether
        // resume should restart.
        checkNeedPlay(false);
        getPresenter().setPlaybackEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.d("onResume");
        resumePlayback();
    }

    /**
     * Restarts playback when the screen returns, unless it was stopped when the screen was left.
     */
    private void resumePlayback() {
        Logger.d("resume");
        if (resumeGuard.isBlocked()) {
            Logger.d("filter");
            return;
        }
        // Without a bound device there is nothing to play.
        if (device == null) {
            return;
        }
        screenOrientationHelper.enable();

        // screenOrientationHelper is re-enabled even when the screen is locked. Only playback is
        // withheld.
        if (AppStateUtils.isScreenLocked()) {
            Logger.d("锁屏情况下不允许自动预览");
            return;
        }
        // Returns false only when the screen was left while not playing, so playback the user
        // stopped stays stopped.
        if (!checkNeedPlay(true)) {
            return;
        }
        keepScreenOn();
        getPresenter().setPlaybackEnabled(true);

        // Below API 24 the audio permission is requested on each resume; the callback's
        // constructor sets permissionRequesting so the dialog's pause is ignored.
        if (Build.VERSION.SDK_INT < 24) {
            PermissionHelper.requestRecordAudioPermission(this, new PermissionCallback(this));
        }
    }

    /**
     * Orientation changes are handled here rather than by recreating the activity, and the layout
     * is rebuilt for the new mode.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateFullScreenLayout();
    }

    /**
     * Rebuilds every orientation-dependent part of the layout: system bars, frame size, control
     * bar, record list, time bar, shaft colours and OSD.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void updateFullScreenLayout() {
        // Taken from the orientation helper, not from newConfig.
        fullScreen = !screenOrientationHelper.isPortrait();
        Logger.d("showOrHideFullScreenView: " + fullScreen);
        if (fullScreen) {
            hideNavigationBar(null);
        } else {
            showNavigationBar(null);
        }
        rvRecord.setBackgroundResource(fullScreen ? R.drawable.bg_transparent
                : R.drawable.playback_record_file_list_bg);
        // In full screen a touch on the list or the control bar restarts the auto-hide.
        clRecordList.setOnViewTouch(fullScreen ? this::cancelHideTimer : null);
        llControl.setOnViewTouch(fullScreen ? this::cancelHideTimer : null);
        onFullScreenChanged(fullScreen);
        // Refreshed before updateControlLayout, which uses screenHeight for the list margin.
        updateScreenSize();

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) fecMain.getLayoutParams();

        // The adapter restyles its rows, and the current file is scrolled back into view after the
        // reflow.
        recordAdapter.setFullscreen(fullScreen);
        recordAdapter.notifyDataSetChanged();
        scrollToRecord(currentIndex);

        LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) ivPreviousRecord.getLayoutParams();
        // The previous and next buttons are 50 dp tall in full screen and 70 dp in portrait.
        layoutParams1.height = ScreenUtils.dp2PxInt(activity, fullScreen ? 50 : 70);
        ivPreviousRecord.setLayoutParams(layoutParams1);

        layoutParams1 = (LinearLayout.LayoutParams) ivNextRecord.getLayoutParams();
        layoutParams1.height = ScreenUtils.dp2PxInt(activity, fullScreen ? 50 : 70);
        ivNextRecord.setLayoutParams(layoutParams1);

        ivHBack.setVisibility(fullScreen ? View.VISIBLE : View.GONE);

        if (fullScreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            PreviewDefaults.defaultValue = 0;
            mTitlebar.setVisibility(View.GONE);
            clDate.setVisibility(View.GONE);
            vLineLlControl.setVisibility(View.GONE);
            // Shows the controls and starts the five second auto-hide.
            setControlsShown(true);
            // Taps on the video reach the frame's touch listener and taps on a still image reach
            // the attacher's photo tap listener.
            flWindow.setOnTouchListener(this::onFullScreenTouch);
            photoAttacher.setOnPhotoTapListener(this::onPhotoTap);
            ConstraintLayout.LayoutParams layoutParams2 = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            flWindow.setLayoutParams(layoutParams2);

            // In full screen the fish eye controller is lifted 50 dp from the bottom.
            layoutParams.setMargins(0, 0, 0, ScreenUtils.dp2PxInt(activity, 50));
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            PreviewDefaults.defaultValue = 1;
            mTitlebar.setVisibility(View.VISIBLE);
            clDate.setVisibility(View.VISIBLE);
            vLineLlControl.setVisibility(View.VISIBLE);
            // This also hides the control bar, list and time bar, so the next lines show them
            // again for portrait.
            setControlsShown(false);

            llControl.setVisibility(View.VISIBLE);
            slRecordList.setVisibility(View.VISIBLE);
            clTime.setVisibility(View.VISIBLE);

            ConstraintLayout.LayoutParams layoutParams2 = new ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, windowHeight);
            layoutParams2.topToBottom = R.id.publico_titlebar;
            flWindow.setLayoutParams(layoutParams2);
            flWindow.setOnTouchListener(null);
            photoAttacher.setOnPhotoTapListener(null);
            layoutParams.setMargins(0,0,0,0);
        }

        fecMain.setLayoutParams(layoutParams);
        // The surface mode is posted again after the frame size changed.
        refreshWindowMode(getPresenter().getRatioSize());
        updateTimerShaftColors(fullScreen);

        updateControlLayout(fullScreen);

        // OSD styling is reapplied to the views in their new layout.
        if (osdInfo != null) {
            osdInfo.applyTime(tvTime);
            osdInfo.applyChannel(tvChannel);
        }
        Logger.d("screen info: window high = " + windowHeight);
        // In search mode the date bar and list stay hidden whichever branch ran above.
        if (ivShowRecordSearch.getVisibility() == View.VISIBLE) {
            clDate.setVisibility(View.GONE);
            slRecordList.setVisibility(View.GONE);
        }
    }

    /**
     * Only a press toggles the controls; returning false lets the event continue to the views
     * below.
     */
    private boolean onFullScreenTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            setControlsShown(!controlsVisible);
        }
        return false;
    }

    /**
     * Full screen tap on a still image toggles the controls.
     */
    private void onPhotoTap(View view, float x, float y) {
        setControlsShown(!controlsVisible);
    }

    /**
     * Disposes any pending auto-hide and, in full screen, starts a new five second one, so each
     * interaction pushes the hide back.
     */
    private void cancelHideTimer() {
        if (hideTimer != null && !hideTimer.isDisposed()) {
            hideTimer.dispose();
        }
        if (fullScreen) {
            scheduleHideControls();
        }
    }

    /**
     * Back is always consumed: throttled to one per 800 ms, in landscape it returns to portrait
     * and in portrait it leaves the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (keyGuard.isBlocked()) {
                return true;
            }
            if (!screenOrientationHelper.isPortrait()) {
                screenOrientationHelper.setPortrait(true);
            } else {
                exitOnBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Always passes delay as true, so showing the controls starts the auto-hide.
     */
    private void setControlsShown(boolean show) {
        applyControlsVisibility(show, true);
    }

    /**
     * The pending timer is always disposed first so only one auto-hide can be pending.
     */
    private void applyControlsVisibility(boolean show, boolean delay) {
        if (hideTimer != null && !hideTimer.isDisposed()) {
            hideTimer.dispose();
        }
        if (show && delay) {
            scheduleHideControls();
        }
        controlsVisible = show;
        // Returns before touching views while the bound views are still null.
        if (llControl == null) return;
        ivFullscreenShowRecordList.setVisibility(show ? View.VISIBLE : View.GONE);
        llControl.setVisibility(show ? View.VISIBLE : View.GONE);
        // The record list appears only when the controls are shown and the list toggle is on.
        slRecordList.setVisibility(show && showRecordList ? View.VISIBLE : View.GONE);
        clTime.setVisibility(show ? View.VISIBLE : View.GONE);
        ivHBack.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Emits once after five seconds and hides the controls on the main thread.
     */
    private void scheduleHideControls() {
        Observable.timer(5, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Long>() {
                    @Override
                    public void onNext(Long o) {
                        onTimeout(o);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Kept so later touches and visibility changes can cancel this timer.
                        hideTimer = d;
                    }

                    public void onTimeout(Long aLong) {
                        setControlsShown(false);
                    }
                });
    }

    /**
     * Resumes when focus returns while not playing; on losing focus it records whether playback
     * was running, then pauses if it was.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.d("onWindowFocusChanged: " + hasFocus);
        if (getPresenter() == null) {
            return;
        }
        if (hasFocus && !getPresenter().isPlaying()) {
            resumePlayback();
        }
        if (!hasFocus) {
            // Records needPlay before pausePlayback runs, so the later check inside pausePlayback
            // keeps this value.
            checkNeedPlay(false);
        }

        if (!hasFocus && getPresenter().isPlaying()) {
            pausePlayback();
        }
    }

    /**
     * When this is the only activity in its task the main tab screen is opened before finishing.
     */
    private void exitOnBack() {
        if (!canExit) {
            Logger.d("filter");
            return;
        } else {
            if (isTaskRoot()) {
                openActivity(MainTabActivity.class);
            }
            finish();
        }
    }

    /**
     * Only events for this device, matched by its cid, make the presenter recheck playback
     * permission.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceChangeMessage(MessageDeviceChangeEvent msg) {
        Logger.d("onDeviceChangeMessage");
        if (device.getCid().equals(msg.getUid())) {
            getPresenter().checkPlaybackPermission();
        }
    }

    /**
     * Keeps the screen on, lets the window show over the lock screen and turns the screen on while
     * playing.
     */
    private void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    /**
     * Clears two of the three flags set by keepScreenOn; FLAG_SHOW_WHEN_LOCKED stays set.
     */
    private void allowScreenOff() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
    }

    /**
     * Prefers the stored sizes from AppConfig when both are positive; otherwise uses the visible
     * frame, swapped in landscape. A landscape frame of right 2340 and bottom 1080 gives
     * screenHeight 2340 and screenWidth 1080.
     */
    private void updateScreenSize() {
        int h = AppConfig.getInstance().getAisSh();
        int w = AppConfig.getInstance().getAisSw();
        if (h > 0 && w > 0) {
            screenHeight = h;
            screenWidth = w;
        } else {
            View decorView = getWindow().getDecorView();
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            if (screenOrientationHelper.isPortrait()) {
                screenHeight = rect.bottom;
                screenWidth = rect.right;
            } else { //横屏
                screenHeight = rect.right;
                screenWidth = rect.bottom;
            }
        }
        Logger.d("screenHigh = " + screenHeight + " screenWidth = " + screenWidth);
    }

    /**
     * Screen height less 50 dp, times 23/50 in integer math; a 2000 px screen at 3 px per dp gives
     * (2000 - 150) * 23 / 50 = 851.
     */
    private int computeWindowHeight() {
        return (DisplayUtil.getScreenHeight(PlaybackActivity.this) - ScreenUtils.dp2PxInt(PlaybackActivity.this, 50))
                * 23 / 50;
    }

    /**
     * With next false it records isPlaying only if nothing is stored yet and returns true. With
     * next true it resets the stored value to null and returns false only when the stored value
     * was false; true or null return true.
     */
    private boolean checkNeedPlay(boolean next) {
        Logger.d("checkNeedPlay: " + next + " need: " + needPlay);
        if (next) {
            if (needPlay != null && !needPlay) {
                needPlay = null;
                return false;
            }
            needPlay = null;
        } else {
            if (needPlay == null) {
                needPlay = getPresenter().isPlaying();
                Logger.d("need play = " + needPlay);
            }
        }
        return true;
    }

    /**
     * Posted so the surface applies the mode after pending layout work.
     */
    private void refreshWindowMode(int mode) {
        Logger.d("refreshWindow: " + mode);
        svWindow.post(() -> applyShowMode(mode));
    }

    private void applyShowMode(int mode) {
        svWindow.setShowMode(mode);
    }

    /**
     * Reads the device's stored "a:b" ratio as b divided by a and sets windowHeight to screenWidth
     * times it; "1920:1080" gives 0.5625 and with a width of 1080 a height of 607. A missing or
     * unparsable value is logged and windowHeight falls back to computeWindowHeight.
     */
    private void parseScreenRatio() {
        double ratio = 0;

        if (!TextUtils.isEmpty(device.getScreenPlaybackInfo())) {
            try {
                String[] infos = device.getScreenPlaybackInfo().split(":");
                ratio = Double.parseDouble(infos[1]) / Double.parseDouble(infos[0]);
            } catch (Exception e) {
                Logger.e(e);
            }
        }

        if (ratio > 0) {
            windowHeight = (int) (screenWidth * ratio);
        } else {
            windowHeight = computeWindowHeight();
        }

        Logger.d("setWindowsHigh: " + windowHeight);
    }

    @Override
    public void showLoading() {
        // only marks the pause guard; the result is not needed
        pauseGuard.isBlocked();
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        // only marks the resume guard; the result is not needed
        resumeGuard.isBlocked();
        super.hideLoading();
    }

    @Override
    protected void showLoadingBlocking() {
        // only marks the pause guard; the result is not needed
        pauseGuard.isBlocked();
        super.showLoadingBlocking();
    }

    /**
     * Highlights the current file's row; an index at or past the end, as with an empty list, does
     * nothing.
     */
    private void refreshCurrentFileName() {
        if (currentIndex >= mediaFiles.size()) {
            return;
        }
        recordAdapter.setSelectedFileName(mediaFiles.get(currentIndex).getFileName());
        recordAdapter.notifyDataSetChanged();
    }

    /**
     * When the network comes back, a reconnect is asked for only if the presenter reports it was
     * playing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(MessageNetworkChange msg) {
        Logger.d("onMessageReceive network: " + msg.isEnable());
        if (msg.isEnable()) {
            if (getPresenter().isPlaying()) {
                getPresenter().reconnect();
            }
        }
    }

    /**
     * Every battery event is forwarded with its uid; matching it to this device is left to the
     * presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceive(MessageDeviceBatterChange msg) {
        Logger.d("onMessageReceive MessageDeviceBatterChange: " + msg.getUid());
        getPresenter().updateBattery(msg.getUid());
    }

    /**
     * Empties the list, the row highlight, the shaft items and the still image before a new search
     * fills them.
     */
    @Override
    public void clearFileList() {
        slRecordList.setVisibility(View.GONE);
        mediaFiles.clear();
        recordAdapter.setSelectedFileName("");
        recordAdapter.notifyDataSetChanged();
        timeShaftItems.clear();
        ivWindow.setImageBitmap(null);
    }

    /**
     * Empties the list and shows the message in the no-record panel in place of the list.
     */
    @Override
    public void showErrorMessage(String msg) {
        mediaFiles.clear();

        slRecordList.setVisibility(View.GONE);
        clNoRecord.setVisibility(View.VISIBLE);
        tvNoRecord.setText(msg);
    }

    /**
     * Shows the fish eye controller with the given mode and page and raises it above the video.
     */
    @Override
    public void setFishEyeModeAndFix(EapilSingleFishPlayerType mode, int currentPage){
        fecMain.setVisibility(View.VISIBLE);
        fecMain.setFishEyesState(mode, currentPage);
        fecMain.bringToFront();
    }

    @Override
    public void hideFishEye() {
        fecMain.setVisibility(View.GONE);
    }

    /**
     * Sets the shaft colours for the mode and also updates the no-record panel: full screen always
     * hides it, portrait shows it when the list is empty unless search mode is on.
     */
    private void updateTimerShaftColors(boolean fullScreen){
        if (fullScreen) {
            timerShaft.setBackgroundColor(getResources().getColor(R.color.transparent));
            timerShaft.setTimerShaftBackColor(getResources().getColor(R.color.transparent));
            timerShaft.setmCurrentTimeLineColor(getResources().getColor(R.color.white));
            timerShaft.setmRegionLocalBackColor(getResources().getColor(R.color.white));
            timerShaft.invalidate();
            clNoRecord.setVisibility(View.GONE);
        } else {
            timerShaft.setBackgroundColor(getResources().getColor(R.color.main_ui_color_white));
            timerShaft.setTimerShaftBackColor(getResources().getColor(R.color.main_ui_color_white));
            timerShaft.setmCurrentTimeLineColor(getResources().getColor(R.color.colorPrimary));
            timerShaft.setmRegionLocalBackColor(getResources().getColor(R.color.colorPrimary));
            timerShaft.invalidate();
            if(ivShowRecordSearch.getVisibility() == View.VISIBLE){
                return;
            }
            if (mediaFiles == null || mediaFiles.size() == 0) {
                slRecordList.setVisibility(View.GONE);
                clNoRecord.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * In full screen the control bar becomes a vertical strip on the right edge at full height,
     * the record list sits between the back button and the bar, and the time bar sits at the
     * bottom left of the bar; in portrait they return under the video, the date bar and the cut
     * line.
     */
    private void updateControlLayout(boolean fullScreen){
        llControl.setOrientation(fullScreen ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) llControl.getLayoutParams();
        int padding = DisplayUtil.dpToPx(activity, 20f);
        if(fullScreen){
            layoutParams.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            llControl.setPadding(0, padding, 0, padding);
            layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ConstraintLayout.LayoutParams.MATCH_PARENT;
            llControl.setBackgroundResource(R.color.transparent_60_background_bar);
            ivFullscreen.setVisibility(View.GONE);
            llControl.bringToFront();
        }else{
            layoutParams.topToBottom = R.id.fl_window;
            layoutParams.bottomToTop = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            llControl.setPadding(0, 0, 0, 0);
            layoutParams.width = ConstraintLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            llControl.setBackgroundResource(R.color.background_bar);
            clTime.bringToFront();
        }
        llControl.setLayoutParams(layoutParams);

        layoutParams = (ConstraintLayout.LayoutParams) slRecordList.getLayoutParams();
        if(fullScreen){
            layoutParams.topToBottom = R.id.iv_h_back;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.endToStart = R.id.ll_control;
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.startToStart = R.id.iv_h_back;
            // The list's right margin is half of screenHeight; with 2340 that is 1170 px.
            layoutParams.setMargins(0, DisplayUtil.systemDpToPx(10f), screenHeight / 2, 0);
            slRecordList.setBackground(null);
        }else{
            layoutParams.topToBottom = R.id.cl_date;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.endToStart = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.setMargins(0, 0, 0, 0);
            slRecordList.setBackgroundResource(R.color.main_ui_color_white);
        }
        slRecordList.setLayoutParams(layoutParams);

        layoutParams = (ConstraintLayout.LayoutParams) clTime.getLayoutParams();
        if(fullScreen){
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.endToStart = R.id.ll_control;
            layoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.setMargins(0, 0, 0, DisplayUtil.systemDpToPx(20f));
        }else{
            layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            layoutParams.endToStart = ConstraintLayout.LayoutParams.UNSET;
            layoutParams.topToTop = R.id.v_cut_line;
            layoutParams.bottomToBottom = R.id.v_cut_line;
            layoutParams.setMargins(0, 0, 0, 0);
        }
        clTime.setLayoutParams(layoutParams);
    }

    /**
     * Search mode hides the list and date bar, shows the button that returns to day search and
     * suspends the orientation helper.
     */
    private void applySearchMode(){
        if (fromSearch) {
            slRecordList.setVisibility(View.GONE);
            screenOrientationHelper.setSuspended(true);
            ivShowRecordSearch.setVisibility(View.VISIBLE);
            clDate.setVisibility(View.GONE);
        } else {
            ivShowRecordSearch.setVisibility(View.GONE);
            clDate.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns the image size into a height-to-width ratio string; 1920 by 1080 gives "0.5625". When
     * it differs from the device's stored value, the relayout is scheduled with zero delay rather
     * than run inside the current call.
     */
    private void onVideoSizeChanged(int width, int height) {
        double ratio = height * 1.0 / width;
        String info = "";
        try {
            info = ratio + "";
        } catch (Exception e) {
            Logger.e(e);
        }
        Logger.d("onChange: " + width + " : " + height + " : " + info);
        if (!info.equals(device.getScreenPlaybackInfo())) {
            String finalInfo = info;
            RxJavaUtils.Wait(0, () -> applyScreenRatio(finalInfo));
        }
    }

    /**
     * Stores the new ratio through the presenter, recomputes windowHeight and rebuilds the layout
     * in that order, since the layout reads windowHeight.
     */
    private void applyScreenRatio(String info){
        getPresenter().setWindowScale(info);
        parseScreenRatio();
        updateFullScreenLayout();
    }

    private void onFullScreenChanged(boolean fullScreen) {
    }

    /**
     * Tracks one permission request in permissionRequesting: set on construction and cleared on
     * grant, denial or permanent denial.
     */
    class PermissionCallback extends PermissionHelper.PermissionCallbackAdapter {

        PermissionCallback(Context host) {
            super(host);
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
