/*
 * Connects the preview screen's layout to PreviewActivity. The constructor looks up each view id
 * in the given root, casts the view to the type of the matching activity field and stores it
 * there. For 21 of those views it also installs a debounced click listener that forwards every
 * click to activity.onViewClicked. It keeps each of those clickable views in a private field of
 * this binding so that unbind can later detach its listener. The lifecycle is one construction
 * followed by at most one unbind: unbind clears all 44 activity fields and the 21 listeners, then
 * hands over to the base binding, and a second call throws.
 */
package com.taltalia.qvfun.preview.view;

import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.view.MyImageCardView;
import com.taltalia.qvfun.publico.widget.FishEyeController;
import com.taltalia.qvfun.publico.widget.MyHPtzControllerView;
import com.taltalia.qvfun.publico.widget.MyMenuScrollPanel;
import com.taltalia.qvfun.publico.widget.MyPtzControllerView;
import com.taltalia.qvfun.publico.widget.UnlockLayout;
import com.taltalia.qvfun.publico.widget.playwindow.PagedDragDropGrid;

import es.golmar.g2callplus.R;

/**
 * Extends the title-bar base binding, so the base constructor and the base unbind both run as part
 * of this binding's own.
 */
public class PreviewActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    /**
     * Set once by the constructor and cleared by unbind; a null value is how unbind detects that
     * the bindings were already cleared.
     */
    private PreviewActivity activity;
    /**
     * Each of these 21 fields holds one view that received a click listener in the constructor,
     * and they exist so unbind can call setOnClickListener(null) on those same view objects;
     * hChannelBackView is the only one whose view is not also stored in an activity field.
     */
    private View playView;
    private View windowView;
    private View fullscreenView;
    private View talkingCloseView;
    private View bottomView;
    private View fullBackView;
    private View rootView;
    private View streamView;
    private View fpsView;
    private View windowModeView;
    private View talkInnerView;
    private View talkOuterView;
    private View hTalkInnerView;
    private View hTalkOuterView;
    private View lock1View;
    private View lock2View;
    private View showTalkView;
    private View showPtzView;
    private View hideTalkView;
    private View showPresetView;
    private View hChannelBackView;

    /**
     * Binds in a fixed sequence, searching the view parameter for every id. A missing id makes
     * findRequiredView throw IllegalStateException carrying the quoted description, and a widget
     * of the wrong class makes castView throw the same way. In either case construction stops
     * midway, leaving only the earlier activity fields set and no listeners on the later views.
     */
    public PreviewActivity_ViewBinding(PreviewActivity activity, View view) {
        // Runs first so the base binding is in place before this class adds its part, mirroring
        // unbind, which calls super.unbind last.
        super(activity, view);

        this.activity = activity;

        // Every clickable view follows the same steps: find it by id, cast it to the activity
        // field's type, remember the raw View for unbind, then attach a listener.
        // DebouncingOnClickListener ignores clicks until its re-enable post runs on the main
        // thread, and that flag is shared by all such listeners, so a fast double tap yields one
        // onViewClicked call.
        View view11 = Utils.findRequiredView(view, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
        activity.ivPlay = Utils.castView(view11, R.id.iv_play, "field 'ivPlay'", ImageView.class);
        playView = view11;
        view11.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                // Calls through the captured constructor parameter rather than this.activity, so
                // clearing the field in unbind does not by itself stop clicks reaching the
                // activity; removing the listener does.
                activity.onViewClicked(v);
            }
        });
        View view10 = Utils.findRequiredView(view, R.id.iv_window, "field 'ivWindow' and method 'onViewClicked'");
        activity.ivWindow = Utils.castView(view10, R.id.iv_window, "field 'ivWindow'", ImageView.class);
        windowView = view10;
        view10.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        View view9 = Utils.findRequiredView(view, R.id.iv_fullscreen, "field 'ivFullscreen' and method 'onViewClicked'");
        activity.ivFullscreen = Utils.castView(view9, R.id.iv_fullscreen, "field 'ivFullscreen'", ImageView.class);
        fullscreenView = view9;
        view9.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        // Views without a click handler use findRequiredViewAsType, which finds and casts in one
        // step and keeps no reference in this binding, so unbind only has to null their activity
        // field.
        activity.llControl = Utils.findRequiredViewAsType(view, R.id.ll_control, "field 'llControl'", LinearLayout.class);
        activity.ivTalking = Utils.findRequiredViewAsType(view, R.id.iv_talking, "field 'ivTalking'", ImageView.class);
        View view8 = Utils.findRequiredView(view, R.id.iv_talking_close, "field 'ivTalkingClose' and method 'onViewClicked'");
        activity.ivTalkingClose = Utils.castView(view8, R.id.iv_talking_close, "field 'ivTalkingClose'", ImageView.class);
        talkingCloseView = view8;
        view8.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        activity.tvTalkHint = Utils.findRequiredViewAsType(view, R.id.tv_talk_hint, "field 'tvTalkHint'", TextView.class);
        activity.mpcView = Utils.findRequiredViewAsType(view, R.id.mpc_view, "field 'mpcView'", MyPtzControllerView.class);
        // The bottom container itself is clickable, so taps on it that no clickable child takes
        // also go to onViewClicked.
        View view7 = Utils.findRequiredView(view, R.id.cl_bottom_view, "field 'clBottomView' and method 'onViewClicked'");
        activity.clBottomView = Utils.castView(view7, R.id.cl_bottom_view, "field 'clBottomView'", ConstraintLayout.class);
        bottomView = view7;
        view7.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        // The menu panel, fisheye controller and paged grid are bound by type only, with no
        // listener from this binding.
        activity.fecMain = Utils.findRequiredViewAsType(view, R.id.fec_main, "field 'fecMain'", FishEyeController.class);
        activity.mspControl = Utils.findRequiredViewAsType(view, R.id.msp_control, "field 'mspControl'", MyMenuScrollPanel.class);
        activity.grid = Utils.findRequiredViewAsType(view, R.id.grid, "field 'grid'", PagedDragDropGrid.class);
        View view6 = Utils.findRequiredView(view, R.id.iv_full_back, "field 'ivFullBack' and method 'onViewClicked'");
        activity.ivFullBack = Utils.castView(view6, R.id.iv_full_back, "field 'ivFullBack'", ImageView.class);
        fullBackView = view6;
        view6.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        activity.tvHNoDeviceHint = Utils.findRequiredViewAsType(view, R.id.tv_h_no_device_hint, "field 'tvHNoDeviceHint'", TextView.class);
        // The field mpcHView is bound from id pv_h_ptz, so a search of the layout for this view
        // has to use that id.
        activity.mpcHView = Utils.findRequiredViewAsType(view, R.id.pv_h_ptz, "field 'mpcHView'", MyHPtzControllerView.class);
        activity.mspHControl = Utils.findRequiredViewAsType(view, R.id.msp_h_control, "field 'mspHControl'", MyMenuScrollPanel.class);
        activity.clHorizontalOperateLayout = Utils.findRequiredViewAsType(view, R.id.cl_horizontal_operate_layout, "field 'clHorizontalOperateLayout'", ConstraintLayout.class);
        // The root layout gets the same shared handler; since each listener passes only the
        // clicked view, onViewClicked must tell cl_root apart from the buttons by the view it
        // receives.
        View view5 = Utils.findRequiredView(view, R.id.cl_root, "field 'clRoot' and method 'onViewClicked'");
        activity.clRoot = Utils.castView(view5, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
        rootView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        activity.unHLock = Utils.findRequiredViewAsType(view, R.id.ul_h_unlock, "field 'unHLock'", UnlockLayout.class);
        activity.flHFunction = Utils.findRequiredViewAsType(view, R.id.fl_h_function, "field 'flHFunction'", FrameLayout.class);
        activity.llTalkTime = Utils.findRequiredViewAsType(view, R.id.ll_talk_time, "field 'llTalkTime'", LinearLayout.class);
        activity.chTalk = Utils.findRequiredViewAsType(view, R.id.ch_talk, "field 'chTalk'", Chronometer.class);
        // The stream, fps and window-mode icons use the same find, cast, store and listen steps;
        // the numbers in the local names view2 to view22 are only names and do not set any binding
        // order.
        View view4 = Utils.findRequiredView(view, R.id.iv_stream, "field 'ivSteam' and method 'onViewClicked'");
        activity.ivSteam = Utils.castView(view4, R.id.iv_stream, "field 'ivSteam'", ImageView.class);
        streamView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.iv_fps, "field 'ivFps' and method 'onViewClicked'");
        activity.ivFps = Utils.castView(view3, R.id.iv_fps, "field 'ivFps'", ImageView.class);
        fpsView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        View view2 = Utils.findRequiredView(view, R.id.iv_window_mode, "field 'ivWindowMode' and method 'onViewClicked'");
        activity.ivWindowMode = Utils.castView(view2, R.id.iv_window_mode, "field 'ivWindowMode'", ImageView.class);
        windowModeView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        // cllChannel is cast to ChannelListLayout, so the layout must declare that class at
        // cll_channel or castView throws.
        activity.cllChannel = Utils.findRequiredViewAsType(view, R.id.cll_channel, "field 'cllChannel'", ChannelListLayout.class);
        // The two talk buttons here are cast to MyImageCardView, while their iv_h_ counterparts
        // below are cast to plain ImageView; the widget classes in the layout must match each
        // cast.
        View view13 = Utils.findRequiredView(view, R.id.iv_talk_inner, "field 'ivTalkInner' and method 'onViewClicked'");
        activity.ivTalkInner = Utils.castView(view13, R.id.iv_talk_inner, "field 'ivTalkInner'", MyImageCardView.class);
        talkInnerView = view13;
        view13.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        View view12 = Utils.findRequiredView(view, R.id.iv_talk_outer, "field 'ivTalkOuter' and method 'onViewClicked'");
        activity.ivTalkOuter = Utils.castView(view12, R.id.iv_talk_outer, "field 'ivTalkOuter'", MyImageCardView.class);
        talkOuterView = view12;
        view12.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        View view14 = Utils.findRequiredView(view, R.id.iv_h_talk_inner, "field 'ivHTalkInner' and method 'onViewClicked'");
        activity.ivHTalkInner = Utils.castView(view14, R.id.iv_h_talk_inner, "field 'ivHTalkInner'", ImageView.class);
        hTalkInnerView = view14;
        view14.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        View view15 = Utils.findRequiredView(view, R.id.iv_h_talk_outer, "field 'ivHTalkOuter' and method 'onViewClicked'");
        activity.ivHTalkOuter = Utils.castView(view15, R.id.iv_h_talk_outer, "field 'ivHTalkOuter'", ImageView.class);
        hTalkOuterView = view15;
        view15.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        activity.clTalk = Utils.findRequiredViewAsType(view, R.id.cl_talk, "field 'clTalk'", ConstraintLayout.class);
        activity.clHTalk = Utils.findRequiredViewAsType(view, R.id.cl_h_talk, "field 'clHTalk'", ConstraintLayout.class);
        activity.tvConnectType = Utils.findRequiredViewAsType(view, R.id.tv_connect_type, "field 'tvConnectType'", TextView.class);
        // Both lock icons go to the same handler, so which one was tapped is known only from the
        // view passed to onViewClicked.
        View view18 = Utils.findRequiredView(view, R.id.iv_lock1, "field 'ivLock1' and method 'onViewClicked'");
        activity.ivLock1 = Utils.castView(view18, R.id.iv_lock1, "field 'ivLock1'", ImageView.class);
        lock1View = view18;
        view18.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        View view17 = Utils.findRequiredView(view, R.id.iv_lock2, "field 'ivLock2' and method 'onViewClicked'");
        activity.ivLock2 = Utils.castView(view17, R.id.iv_lock2, "field 'ivLock2'", ImageView.class);
        lock2View = view17;
        view17.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        // clShowTypeSwitch gets no listener; the four icons bound right after it each get their
        // own.
        activity.clShowTypeSwitch = Utils.findRequiredViewAsType(view, R.id.cl_show_type,"field 'clShowTypeSwitch'", ConstraintLayout.class);
        View view19 = Utils.findRequiredView(view, R.id.iv_show_talk, "field 'ivShowTalk' and method 'onViewClicked'");
        activity.ivShowTalk = Utils.castView(view19, R.id.iv_show_talk, "field 'ivShowTalk'", ImageView.class);
        showTalkView = view19;
        view19.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        View view20 = Utils.findRequiredView(view, R.id.iv_show_ptz, "field 'ivShowPtz' and method 'onViewClicked'");
        activity.ivShowPtz = Utils.castView(view20, R.id.iv_show_ptz, "field 'ivShowPtz'", ImageView.class);
        showPtzView = view20;
        view20.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        View view21 = Utils.findRequiredView(view, R.id.iv_hide_talk, "field 'ivHideTalk' and method 'onViewClicked'");
        activity.ivHideTalk = Utils.castView(view21, R.id.iv_hide_talk, "field 'ivHideTalk'", ImageView.class);
        hideTalkView = view21;
        view21.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        View view22 = Utils.findRequiredView(view, R.id.iv_show_preset, "field 'ivShowPreset' and method 'onViewClicked'");
        activity.ivShowPreset = Utils.castView(view22, R.id.iv_show_preset, "field 'ivShowPreset'", ImageView.class);
        showPresetView = view22;
        view22.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        // These four views are bound for display only, so no View reference is kept for them;
        // llHChannelList and rlHChannel come from ids ll_channel_list and rl_channel.
        activity.tvRecordingHint = Utils.findRequiredViewAsType(view, R.id.tv_recording_hint, "field 'tvRecordingHint'", TextView.class);
        activity.tvChannelName = Utils.findRequiredViewAsType(view, R.id.tv_channel_name, "field 'tvChannelName'", TextView.class);
        activity.llHChannelList = Utils.findRequiredViewAsType(view, R.id.ll_channel_list, "field 'llHChannelList'", LinearLayout.class);
        activity.rlHChannel = Utils.findRequiredViewAsType(view, R.id.rl_channel, "field 'rlHChannel'", RecyclerView.class);

        // The description names only the method because this view has no activity field;
        // hChannelBackView is the binding's sole reference to it, and the activity sees it only as
        // the argument of the click callback.
        View view16 = Utils.findRequiredView(view, R.id.iv_h_channel_back, "method 'onViewClicked'");
        hChannelBackView = view16;
        view16.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        PreviewActivity activity = this.activity;
        // A null field means unbind already ran, so a second call throws instead of silently doing
        // nothing.
        if (activity == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Cleared before anything else, so if a later step throws, a repeat call hits the
            // guard above rather than redoing part of the work.
            this.activity = null;
            // Nulls all 44 fields the constructor set on the activity, in the order they were
            // bound, so the activity keeps no references into the torn-down layout.
            activity.ivPlay = null;
            activity.ivWindow = null;
            activity.ivFullscreen = null;
            activity.llControl = null;
            activity.ivTalking = null;
            activity.ivTalkingClose = null;
            activity.tvTalkHint = null;
            activity.mpcView = null;
            activity.clBottomView = null;
            activity.fecMain = null;
            activity.mspControl = null;
            activity.grid = null;
            activity.ivFullBack = null;
            activity.tvHNoDeviceHint = null;
            activity.mpcHView = null;
            activity.mspHControl = null;
            activity.clHorizontalOperateLayout = null;
            activity.clRoot = null;
            activity.unHLock = null;
            activity.flHFunction = null;
            activity.llTalkTime = null;
            activity.chTalk = null;
            activity.ivSteam = null;
            activity.ivFps = null;
            activity.ivWindowMode = null;
            activity.cllChannel = null;
            activity.ivTalkInner = null;
            activity.ivTalkOuter = null;
            activity.ivHTalkInner = null;
            activity.ivHTalkOuter = null;
            activity.clTalk = null;
            activity.clHTalk = null;
            activity.tvConnectType = null;
            activity.ivLock1 = null;
            activity.ivLock2 = null;
            activity.clShowTypeSwitch = null;
            activity.ivShowTalk = null;
            activity.ivShowPtz = null;
            activity.ivHideTalk = null;
            activity.ivShowPreset = null;
            activity.tvRecordingHint = null;
            activity.tvChannelName = null;
            activity.llHChannelList = null;
            activity.rlHChannel = null;
            // Every one of the 21 view fields is non-null here, because a constructor that
            // returned normally assigned each of them. Each listener is removed before its
            // reference is dropped, because the anonymous listeners hold the activity and would
            // stay attached to their views otherwise.
            this.playView.setOnClickListener(null);
            this.playView = null;
            this.windowView.setOnClickListener(null);
            this.windowView = null;
            this.fullscreenView.setOnClickListener(null);
            this.fullscreenView = null;
            this.talkingCloseView.setOnClickListener(null);
            this.talkingCloseView = null;
            this.bottomView.setOnClickListener(null);
            this.bottomView = null;
            this.fullBackView.setOnClickListener(null);
            this.fullBackView = null;
            this.rootView.setOnClickListener(null);
            this.rootView = null;
            this.streamView.setOnClickListener(null);
            this.streamView = null;
            this.fpsView.setOnClickListener(null);
            this.fpsView = null;
            this.windowModeView.setOnClickListener(null);
            this.windowModeView = null;
            this.talkInnerView.setOnClickListener(null);
            this.talkInnerView = null;
            this.talkOuterView.setOnClickListener(null);
            this.talkOuterView = null;
            this.hTalkInnerView.setOnClickListener(null);
            this.hTalkInnerView = null;
            this.hTalkOuterView.setOnClickListener(null);
            this.hTalkOuterView = null;
            this.lock1View.setOnClickListener(null);
            this.lock1View = null;
            this.lock2View.setOnClickListener(null);
            this.lock2View = null;
            this.showTalkView.setOnClickListener(null);
            this.showTalkView = null;
            this.showPtzView.setOnClickListener(null);
            this.showPtzView = null;
            this.hideTalkView.setOnClickListener(null);
            this.hideTalkView = null;
            this.showPresetView.setOnClickListener(null);
            this.showPresetView = null;
            // Released like the others even though no activity field pointed at this view.
            this.hChannelBackView.setOnClickListener(null);
            this.hChannelBackView = null;
            // Runs last so the base binding's own guard and cleanup follow the release of
            // everything this class bound.
            super.unbind();
        }
    }
}
