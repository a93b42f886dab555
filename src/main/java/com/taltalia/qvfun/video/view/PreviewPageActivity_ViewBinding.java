/*
 * Connects the preview screen's layout to its activity. The constructor finds each required view
 * in the inflated source by resource id and casts it into the matching field of the target
 * activity. Eleven of these views get a debouncing click listener that forwards to the activity's
 * single onViewClicked handler. The clickable views are also kept in fields of this binding, so
 * unbind can detach their listeners after nulling the activity's fields. The base binding is set
 * up first in the constructor and released last in unbind.
 */
package com.taltalia.qvfun.video.view;

import android.view.View;
import android.widget.Chronometer;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.FishEyeController;
import com.taltalia.qvfun.publico.widget.MyMenuScrollPanel;
import com.taltalia.qvfun.publico.widget.MyPtzControllerView;
import com.taltalia.qvfun.publico.widget.UnlockLayout;

import es.golmar.g2callplus.R;

public class PreviewPageActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private PreviewPageActivity target;

  /**
   * Keeps the play button's view so unbind can remove its click listener; the other view fields
   * below do the same for their own clickable views.
   */
  private View viewIvPlay;

  private View viewIvVoice;

  private View viewIvSnapshot;

  private View viewIvRecord;

  private View viewIvWindow;

  private View viewIvFullscreen;

  private View viewIvClose;

  private View viewClBottomView;

  private View viewIvFullBack;

  private View viewClRoot;

  private View viewClPlayback;

  /**
   * Every lookup here is required, so a missing id or a view of the wrong class makes Butterknife
   * throw during binding instead of leaving a null field.
   */
  public PreviewPageActivity_ViewBinding(final PreviewPageActivity target, View source) {
    // The base binding runs first, so the title bar fields of the target are bound before this
    // class fills in the preview screen's own views.
    super(target, source);

    this.target = target;

    View view;
    // The description string only appears in the exception thrown when the id is not found; it
    // names both the field and the click method that depend on the view.
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    // castView checks the found view against the expected class, so a layout change that turns
    // this into another widget type fails at bind time.
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    viewIvPlay = view;
    // All clickable views share target.onViewClicked, which gets the clicked view and has to tell
    // the buttons apart by its id. The debouncing listener lets a burst of rapid taps through only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_voice, "field 'ivVoice' and method 'onViewClicked'");
    target.ivVoice = Utils.castView(view, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    viewIvVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_snapshot, "field 'ivSnapshot' and method 'onViewClicked'");
    target.ivSnapshot = Utils.castView(view, R.id.iv_snapshot, "field 'ivSnapshot'", ImageView.class);
    viewIvSnapshot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_record, "field 'ivRecord' and method 'onViewClicked'");
    target.ivRecord = Utils.castView(view, R.id.iv_record, "field 'ivRecord'", ImageView.class);
    viewIvRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_window, "field 'ivWindow' and method 'onViewClicked'");
    target.ivWindow = Utils.castView(view, R.id.iv_window, "field 'ivWindow'", ImageView.class);
    viewIvWindow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fullscreen, "field 'ivFullscreen' and method 'onViewClicked'");
    target.ivFullscreen = Utils.castView(view, R.id.iv_fullscreen, "field 'ivFullscreen'", ImageView.class);
    viewIvFullscreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are found and cast in one step and need no field in this
    // binding, because unbind only has to null them on the target.
    target.llControl = Utils.findRequiredViewAsType(source, R.id.ll_control, "field 'llControl'", LinearLayout.class);
    target.tvPlayback = Utils.findRequiredViewAsType(source, R.id.tv_playback, "field 'tvPlayback'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ivTalking = Utils.findRequiredViewAsType(source, R.id.iv_talking, "field 'ivTalking'", ImageView.class);
    target.tvTalkHint = Utils.findRequiredViewAsType(source, R.id.tv_talk_hint, "field 'tvTalkHint'", TextView.class);
    target.mpcView = Utils.findRequiredViewAsType(source, R.id.mpc_view, "field 'mpcView'", MyPtzControllerView.class);
    // The bottom container itself is registered for clicks, so it reaches the same handler as the
    // buttons.
    view = Utils.findRequiredView(source, R.id.cl_bottom_view, "field 'clBottomView' and method 'onViewClicked'");
    target.clBottomView = Utils.castView(view, R.id.cl_bottom_view, "field 'clBottomView'", ConstraintLayout.class);
    viewClBottomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.fecMain = Utils.findRequiredViewAsType(source, R.id.fec_main, "field 'fecMain'", FishEyeController.class);
    target.mspControl = Utils.findRequiredViewAsType(source, R.id.msp_control, "field 'mspControl'", MyMenuScrollPanel.class);
    target.grid = Utils.findRequiredViewAsType(source, R.id.grid, "field 'grid'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_full_back, "field 'ivFullBack' and method 'onViewClicked'");
    target.ivFullBack = Utils.castView(view, R.id.iv_full_back, "field 'ivFullBack'", ImageView.class);
    viewIvFullBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.lvDevice = Utils.findRequiredViewAsType(source, R.id.lv_device, "field 'lvDevice'", ExpandableListView.class);
    target.tvHNoDeviceHint = Utils.findRequiredViewAsType(source, R.id.tv_h_no_device_hint, "field 'tvHNoDeviceHint'", TextView.class);
    target.mspHControl = Utils.findRequiredViewAsType(source, R.id.msp_h_control, "field 'mspHControl'", MyMenuScrollPanel.class);
    target.clHorizontalOperateLayout = Utils.findRequiredViewAsType(source, R.id.cl_horizontal_operate_layout, "field 'clHorizontalOperateLayout'", ConstraintLayout.class);
    // The root layout is also clickable and forwards to onViewClicked like the buttons.
    view = Utils.findRequiredView(source, R.id.cl_root, "field 'clRoot' and method 'onViewClicked'");
    target.clRoot = Utils.castView(view, R.id.cl_root, "field 'clRoot'", ConstraintLayout.class);
    viewClRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_playback, "field 'clPlayback' and method 'onViewClicked'");
    target.clPlayback = Utils.castView(view, R.id.cl_playback, "field 'clPlayback'", ConstraintLayout.class);
    viewClPlayback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.unLock = Utils.findRequiredViewAsType(source, R.id.ul_unlock, "field 'unLock'", UnlockLayout.class);
    target.unHLock = Utils.findRequiredViewAsType(source, R.id.ul_h_unlock, "field 'unHLock'", UnlockLayout.class);
    target.ivHTalking = Utils.findRequiredViewAsType(source, R.id.iv_h_talking, "field 'ivHTalking'", ImageView.class);
    target.flHFunction = Utils.findRequiredViewAsType(source, R.id.fl_h_function, "field 'flHFunction'", FrameLayout.class);
    target.llTalkTime = Utils.findRequiredViewAsType(source, R.id.ll_talk_time, "field 'llTalkTime'", LinearLayout.class);
    target.chTalk = Utils.findRequiredViewAsType(source, R.id.ch_talk, "field 'chTalk'", Chronometer.class);
  }

  /**
   * Releases every reference this binding created; it can run only once per binding.
   */
  @Override
  public void unbind() {
    PreviewPageActivity target = this.target;
    // A second call finds target already null and throws, which also keeps the base unbind from
    // running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the steps below, so the guard above still trips on a later call even if one
    // of those steps throws.
    this.target = null;

    // Nulling the activity's fields stops it from holding the views after unbinding; activity code
    // that runs later must expect these fields to be null.
    target.ivPlay = null;
    target.ivVoice = null;
    target.ivSnapshot = null;
    target.ivRecord = null;
    target.ivWindow = null;
    target.ivFullscreen = null;
    target.llControl = null;
    target.tvPlayback = null;
    target.ivClose = null;
    target.ivTalking = null;
    target.tvTalkHint = null;
    target.mpcView = null;
    target.clBottomView = null;
    target.fecMain = null;
    target.mspControl = null;
    target.grid = null;
    target.ivFullBack = null;
    target.lvDevice = null;
    target.tvHNoDeviceHint = null;
    target.mspHControl = null;
    target.clHorizontalOperateLayout = null;
    target.clRoot = null;
    target.clPlayback = null;
    target.unLock = null;
    target.unHLock = null;
    target.ivHTalking = null;
    target.flHFunction = null;
    target.llTalkTime = null;
    target.chTalk = null;

    // Listeners are removed too, because each anonymous DebouncingOnClickListener captures target
    // and would keep the activity reachable from its view.
    viewIvPlay.setOnClickListener(null);
    viewIvPlay = null;
    viewIvVoice.setOnClickListener(null);
    viewIvVoice = null;
    viewIvSnapshot.setOnClickListener(null);
    viewIvSnapshot = null;
    viewIvRecord.setOnClickListener(null);
    viewIvRecord = null;
    viewIvWindow.setOnClickListener(null);
    viewIvWindow = null;
    viewIvFullscreen.setOnClickListener(null);
    viewIvFullscreen = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewClBottomView.setOnClickListener(null);
    viewClBottomView = null;
    viewIvFullBack.setOnClickListener(null);
    viewIvFullBack = null;
    viewClRoot.setOnClickListener(null);
    viewClRoot = null;
    viewClPlayback.setOnClickListener(null);
    viewClPlayback = null;

    // The base binding is released last, the reverse of the constructor, which binds it first.
    super.unbind();
  }
}
