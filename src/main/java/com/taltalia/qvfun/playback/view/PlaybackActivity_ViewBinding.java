/*
 * Connects the playback screen's layout to PlaybackActivity through ButterKnife. The constructor
 * first lets the base class bind the title bar. It then looks up each view by id, casts it, and
 * stores it in the activity's field. Eighteen of those views also get a debounced click listener
 * that forwards to the activity's single onViewClicked(View). unbind() reverses this: it nulls
 * every activity field, removes the listeners from the eighteen clickable views, and finally lets
 * the base class clear the title bar binding.
 */
package com.taltalia.qvfun.playback.view;

import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.view.MyConstraintLayout;
import com.taltalia.qvfun.publico.view.MyLinearLayout;
import com.taltalia.qvfun.publico.view.MyStrokeTextView;
import com.taltalia.qvfun.publico.widget.FishEyeController;
import com.taltalia.qvfun.publico.widget.MyPlaybackRecyclerView;
import com.taltalia.qvfun.publico.widget.timeshaftbar.TimerShaftBar;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import es.golmar.g2callplus.R;

/**
 * Binds the playback screen's views into PlaybackActivity's fields and sends every bound click to
 * onViewClicked(View). The title bar is bound first by the base class. unbind() clears the fields
 * and detaches the listeners.
 */
public class PlaybackActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    /**
     * The bound activity. It becomes null after unbind(), which is how a second unbind() call is
     * detected.
     */
    private PlaybackActivity target;
    /**
     * These eighteen View fields keep the clickable views only so that unbind() can remove their
     * listeners; each one is assigned in the constructor, so each is non-null until unbind().
     */
    private View ivSnapshotView;
    private View ivPlayView;
    private View ivVoiceView;
    private View ivRecordView;
    private View ivWindowTypeView;
    private View tvRefreshView;
    private View tvDateView;
    private View ivDateNextView;
    private View ivDateAboveView;
    private View ivFullscreenView;
    private View ivFullscreenShowRecordListView;
    private View ivHBackView;
    private View ivItemPlayView;
    private View ivSearchRecordPictureView;
    private View ivSearchRecordVideoView;
    private View ivPreviousRecordView;
    private View ivNextRecordView;
    private View ivShowRecordSearchView;

    public PlaybackActivity_ViewBinding(PlaybackActivity target, View source) {
        // The base binding runs first and binds the title bar, so the title bar fields are set
        // before any field below.
        super(target, source);
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException if the id is missing from the layout
        // or the view has a different type; the quoted description goes into that message.
        target.svWindow = Utils.findRequiredViewAsType(source, R.id.sv_window, "field 'svWindow'", MyGLSurfaceView.class);
        // For clickable views, the lookup and the cast are separate steps because the same View is
        // stored in the activity field, kept in a local field for unbind(), and given a listener.
        view = Utils.findRequiredView(source, R.id.iv_snapshot, "field 'ivSnapshot' and method 'onViewClicked'");
        target.ivSnapshot = Utils.castView(view, R.id.iv_snapshot, "field 'ivSnapshot'", ImageView.class);
        ivSnapshotView = view;
        // ButterKnife's DebouncingOnClickListener ignores a click that arrives while an earlier
        // debounced click is still being handled, so a quick double tap is not delivered twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every clickable view calls the same handler with itself as the argument, so the
                // activity must tell the buttons apart by the view it receives.
                target.onViewClicked(v);
            }
        });
        // The play button follows the same four steps as the snapshot button: find, cast, keep for
        // unbind(), and listen.
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
        target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        ivPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onViewClicked'");
        target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
        ivVoiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onViewClicked'");
        target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
        ivRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_window_type, "field 'ivWindowType' and method 'onViewClicked'");
        target.ivWindowType = Utils.castView(view, R.id.iv_window_type, "field 'ivWindowType'", ImageView.class);
        ivWindowTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The record list, seek bar and time labels are display-only here and get no listener.
        target.rvRecord = Utils.findRequiredViewAsType(source, R.id.rv_record, "field 'rvRecord'", MyPlaybackRecyclerView.class);
        target.sbTime = Utils.findRequiredViewAsType(source, R.id.sb_time, "field 'sbTime'", SeekBar.class);
        target.tvTimeStart = Utils.findRequiredViewAsType(source, R.id.tv_time_start, "field 'tvTimeStart'", TextView.class);
        target.tvTimeEnd = Utils.findRequiredViewAsType(source, R.id.tv_time_end, "field 'tvTimeEnd'", TextView.class);
        // tvRefresh is a TextView but is clickable like the image buttons, and its clicks go to
        // the same handler.
        view = Utils.findRequiredView(source, R.id.tv_refresh, "field 'tvRefresh' and method 'onViewClicked'");
        target.tvRefresh = Utils.castView(view, R.id.tv_refresh, "field 'tvRefresh'", TextView.class);
        tvRefreshView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.flWindow = Utils.findRequiredViewAsType(source, R.id.fl_window, "field 'flWindow'", FrameLayout.class);
        target.clBackground = Utils.findRequiredViewAsType(source, R.id.cl_background, "field 'clBackground'", ConstraintLayout.class);
        target.clDate = Utils.findRequiredViewAsType(source, R.id.cl_date, "field 'clDate'", ConstraintLayout.class);
        // The date text and the two arrows beside it (next and above) are each clickable, and each
        // sends its own view to onViewClicked.
        view = Utils.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onViewClicked'");
        target.tvDate = Utils.castView(view, R.id.tv_date, "field 'tvDate'", TextView.class);
        tvDateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_date_next, "field 'ivDateNext' and method 'onViewClicked'");
        target.ivDateNext = Utils.castView(view, R.id.iv_date_next, "field 'ivDateNext'", ImageView.class);
        ivDateNextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_date_above, "field 'ivDateAbove' and method 'onViewClicked'");
        target.ivDateAbove = Utils.castView(view, R.id.iv_date_above, "field 'ivDateAbove'", ImageView.class);
        ivDateAboveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The control strip and record list container are bound as custom or scroll types; if a
        // type does not match, the cast throws at bind time, not on first use.
        target.llControl = Utils.findRequiredViewAsType(source, R.id.ll_control, "field 'llControl'", MyLinearLayout.class);
        target.slRecordList = Utils.findRequiredViewAsType(source, R.id.sl_record_list, "field 'slRecordList'", ScrollView.class);
        view = Utils.findRequiredView(source, R.id.iv_fullscreen, "field 'ivFullscreen' and method 'onViewClicked'");
        target.ivFullscreen = Utils.castView(view, R.id.iv_fullscreen, "field 'ivFullscreen'", ImageView.class);
        ivFullscreenView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.clRecordList = Utils.findRequiredViewAsType(source, R.id.cl_record_list, "field 'clRecordList'", MyConstraintLayout.class);
        // The long id iv_fullscreen_show_record_list maps to the field ivFullscreenShowRecordList
        // by the same name pattern as the other fields.
        view = Utils.findRequiredView(source, R.id.iv_fullscreen_show_record_list, "field 'ivFullscreenShowRecordList' and method 'onViewClicked'");
        target.ivFullscreenShowRecordList = Utils.castView(view, R.id.iv_fullscreen_show_record_list, "field 'ivFullscreenShowRecordList'", ImageView.class);
        ivFullscreenShowRecordListView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.clTime = Utils.findRequiredViewAsType(source, R.id.cl_time, "field 'clTime'", ConstraintLayout.class);
        target.llRecordingTime = Utils.findRequiredViewAsType(source, R.id.ll_recording_time, "field 'llRecordingTime'", LinearLayout.class);
        target.chRecord = Utils.findRequiredViewAsType(source, R.id.ch_record, "field 'chRecord'", Chronometer.class);
        // iv_h_back is bound as a separate clickable back image, apart from the title bar that the
        // base class binds.
        view = Utils.findRequiredView(source, R.id.iv_h_back, "field 'ivHBack' and method 'onViewClicked'");
        target.ivHBack = Utils.castView(view, R.id.iv_h_back, "field 'ivHBack'", ImageView.class);
        ivHBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These fields come from views that are only read or updated by the activity and never
        // clicked.
        target.timerShaft = Utils.findRequiredViewAsType(source, R.id.timer_shaft, "field 'timerShaft'", TimerShaftBar.class);
        target.clNoRecord = Utils.findRequiredViewAsType(source, R.id.cl_no_record, "field 'clNoRecord'", ConstraintLayout.class);
        target.tvNoRecord = Utils.findRequiredViewAsType(source, R.id.tv_no_record, "field 'tvNoRecord'", TextView.class);
        target.ivBatter = Utils.findRequiredViewAsType(source, R.id.iv_batter, "field 'ivBatter'", ImageView.class);
        target.pbLoad = Utils.findRequiredViewAsType(source, R.id.pb_load, "field 'pbLoad'", ProgressBar.class);
        view = Utils.findRequiredView(source, R.id.iv_item_play, "field 'ivItemPlay' and method 'onViewClicked'");
        target.ivItemPlay = Utils.castView(view, R.id.iv_item_play, "field 'ivItemPlay'", ImageView.class);
        ivItemPlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvChannel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'tvChannel'", MyStrokeTextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", MyStrokeTextView.class);
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        // line_ll_control and v_no_record are bound as plain Views with no cast, since the field
        // type is View; note that the field name vLineLlControl does not match its id.
        target.vLineLlControl = Utils.findRequiredView(source, R.id.line_ll_control, "field 'vLineLlControl'");
        target.llRecordList = Utils.findRequiredViewAsType(source, R.id.ll_record_list, "field 'llRecordList'", LinearLayout.class);
        target.fecMain = Utils.findRequiredViewAsType(source, R.id.fec_main, "field 'fecMain'", FishEyeController.class);
        target.vNoRecord = Utils.findRequiredView(source, R.id.v_no_record, "field 'vNoRecord'");
        // The id iv_record_type_image fills the field ivSearchRecordPicture, and
        // iv_record_type_video fills ivSearchRecordVideo, so searching by field name will not find
        // these ids.
        view = Utils.findRequiredView(source, R.id.iv_record_type_image, "field 'ivSearchRecordPicture' and method 'onViewClicked'");
        target.ivSearchRecordPicture = Utils.castView(view, R.id.iv_record_type_image, "field 'ivSearchRecordPicture'", ImageView.class);
        ivSearchRecordPictureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_record_type_video, "field 'ivSearchRecordVideo' and method 'onViewClicked'");
        target.ivSearchRecordVideo = Utils.castView(view, R.id.iv_record_type_video, "field 'ivSearchRecordVideo'", ImageView.class);
        ivSearchRecordVideoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The ids iv_previous and iv_next fill the fields ivPreviousRecord and ivNextRecord.
        view = Utils.findRequiredView(source, R.id.iv_previous, "field 'ivPreviousRecord' and method 'onViewClicked'");
        target.ivPreviousRecord = Utils.castView(view, R.id.iv_previous, "field 'ivPreviousRecord'", ImageView.class);
        ivPreviousRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_next, "field 'ivNextRecord' and method 'onViewClicked'");
        target.ivNextRecord = Utils.castView(view, R.id.iv_next, "field 'ivNextRecord'", ImageView.class);
        ivNextRecordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // iv_window is display-only, unlike iv_window_type above, which is clickable.
        target.ivWindow = Utils.findRequiredViewAsType(source, R.id.iv_window, "field 'ivWindow'", ImageView.class);
        // This is the last of the eighteen clickable views; any new clickable view needs its own
        // View field and matching lines in unbind().
        view = Utils.findRequiredView(source, R.id.iv_show_record_search, "field 'ivShowRecordSearch' and method 'onViewClicked'");
        target.ivShowRecordSearch = Utils.castView(view, R.id.iv_show_record_search, "field 'ivShowRecordSearch'", ImageView.class);
        ivShowRecordSearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        PlaybackActivity target = this.target;
        // Calling unbind() twice throws here instead of failing with a NullPointerException
        // further down.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The guard field is cleared before any other work, so even if a later step throws, this
        // binding counts as unbound.
        this.target = null;

        // After this block, activity code that reads any of these fields gets null, so view access
        // after unbind() has to check for it.
        target.svWindow = null;
        target.ivSnapshot = null;
        target.ivPlay = null;
        target.ivVoice = null;
        target.ivRecord = null;
        target.ivWindowType = null;
        target.rvRecord = null;
        target.sbTime = null;
        target.tvTimeStart = null;
        target.tvTimeEnd = null;
        target.tvRefresh = null;
        target.flWindow = null;
        target.clBackground = null;
        target.clDate = null;
        target.tvDate = null;
        target.ivDateNext = null;
        target.ivDateAbove = null;
        target.llControl = null;
        target.slRecordList = null;
        target.ivFullscreen = null;
        target.clRecordList = null;
        target.ivFullscreenShowRecordList = null;
        target.clTime = null;
        target.llRecordingTime = null;
        target.chRecord = null;
        target.ivHBack = null;
        target.timerShaft = null;
        target.clNoRecord = null;
        target.tvNoRecord = null;
        target.ivBatter = null;
        target.pbLoad = null;
        target.ivItemPlay = null;
        target.tvChannel = null;
        target.tvTime = null;
        target.tvStatus = null;
        target.vLineLlControl = null;
        target.llRecordList = null;
        target.fecMain = null;
        target.vNoRecord = null;
        target.ivSearchRecordPicture = null;
        target.ivSearchRecordVideo = null;
        target.ivPreviousRecord = null;
        target.ivNextRecord = null;
        target.ivWindow = null;
        target.ivShowRecordSearch = null;

        // The listeners are removed from the views themselves, so a click that arrives after
        // unbind() no longer reaches the activity.
        ivSnapshotView.setOnClickListener(null);
        ivSnapshotView = null;
        ivPlayView.setOnClickListener(null);
        ivPlayView = null;
        ivVoiceView.setOnClickListener(null);
        ivVoiceView = null;
        ivRecordView.setOnClickListener(null);
        ivRecordView = null;
        ivWindowTypeView.setOnClickListener(null);
        ivWindowTypeView = null;
        tvRefreshView.setOnClickListener(null);
        tvRefreshView = null;
        tvDateView.setOnClickListener(null);
        tvDateView = null;
        ivDateNextView.setOnClickListener(null);
        ivDateNextView = null;
        ivDateAboveView.setOnClickListener(null);
        ivDateAboveView = null;
        ivFullscreenView.setOnClickListener(null);
        ivFullscreenView = null;
        ivFullscreenShowRecordListView.setOnClickListener(null);
        ivFullscreenShowRecordListView = null;
        ivHBackView.setOnClickListener(null);
        ivHBackView = null;
        ivItemPlayView.setOnClickListener(null);
        ivItemPlayView = null;
        ivSearchRecordPictureView.setOnClickListener(null);
        ivSearchRecordPictureView = null;
        ivSearchRecordVideoView.setOnClickListener(null);
        ivSearchRecordVideoView = null;
        ivPreviousRecordView.setOnClickListener(null);
        ivPreviousRecordView = null;
        ivNextRecordView.setOnClickListener(null);
        ivNextRecordView = null;
        ivShowRecordSearchView.setOnClickListener(null);
        ivShowRecordSearchView = null;

        // The base binding is cleared last, the reverse of the constructor, where it is bound
        // first.
        super.unbind();
    }
}
