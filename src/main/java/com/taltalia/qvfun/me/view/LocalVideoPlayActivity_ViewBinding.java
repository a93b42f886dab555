/*
 * Connects the video player's views to the LocalVideoPlayActivity fields and sends taps on play,
 * sound, save and delete to its onViewClicked. The constructor binds the title-bar superclass
 * first, then casts each required view into its field; views with a click handler are also kept
 * privately for unbind. Save and delete exist in the layout only as click targets and get no
 * activity field. unbind nulls every field, detaches all four listeners and may run only once.
 */
package com.taltalia.qvfun.me.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.view.MyStrokeTextView;
import com.taltalia.qvfun.publico.widget.FishEyeController;
import com.taltalia.qvplayer.view.MyGLSurfaceView;

import es.golmar.g2callplus.R;

public class LocalVideoPlayActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private LocalVideoPlayActivity target;

  /**
   * These four fields hold the clickable views so unbind can clear their listeners; they are the
   * only references kept to the save and delete views.
   */
  private View ivPlayView;

  private View ivSoundView;

  private View ivSaveView;

  private View ivDeleteView;

  public LocalVideoPlayActivity_ViewBinding(final LocalVideoPlayActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The surface must be a MyGLSurfaceView, because the presenter renders into it when
    // setListeners starts playback.
    target.surface = Utils.findRequiredViewAsType(source, R.id.surface, "field 'surface'", MyGLSurfaceView.class);
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.seekbar = Utils.findRequiredViewAsType(source, R.id.seekbar, "field 'seekbar'", SeekBar.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'ivPlay' and method 'onViewClicked'");
    target.ivPlay = Utils.castView(view, R.id.iv_play, "field 'ivPlay'", ImageView.class);
    ivPlayView = view;
    // Play and sound share onViewClicked with save and delete; the activity picks the action by
    // view id, and the debouncing listener drops rapid repeat taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_sound, "field 'ivSound' and method 'onViewClicked'");
    target.ivSound = Utils.castView(view, R.id.iv_sound, "field 'ivSound'", ImageView.class);
    ivSoundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The fish-eye button is bound as a field only; no listener is attached to it in this class.
    target.ivFishBtn = Utils.findRequiredViewAsType(source, R.id.iv_fish_btn, "field 'ivFishBtn'", ImageView.class);
    target.tvChannel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'tvChannel'", MyStrokeTextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", MyStrokeTextView.class);
    // The controller reports its own mode changes through the listener the activity sets in
    // initViews, so it needs no click binding here.
    target.fecMain = Utils.findRequiredViewAsType(source, R.id.fec_main, "field 'fecMain'", FishEyeController.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvFileTime = Utils.findRequiredViewAsType(source, R.id.tv_file_time, "field 'tvFileTime'", TextView.class);
    // The description names only the method because the activity has no field for this view, so
    // findRequiredView is used without a cast.
    view = Utils.findRequiredView(source, R.id.iv_save, "method 'onViewClicked'");
    ivSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onViewClicked'");
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LocalVideoPlayActivity target = this.target;
    // target is nulled right after this check, so a second unbind on the same binding throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surface = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.seekbar = null;
    target.ivPlay = null;
    target.ivSound = null;
    target.ivFishBtn = null;
    target.tvChannel = null;
    target.tvTime = null;
    target.fecMain = null;
    target.tvName = null;
    target.tvFileTime = null;

    // Each listener captures target, so detaching all four stops late taps from reaching an
    // activity whose fields are now null.
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    ivSoundView.setOnClickListener(null);
    ivSoundView = null;
    ivSaveView.setOnClickListener(null);
    ivSaveView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;

    // The superclass releases the title-bar views last, in the reverse order of the constructor.
    super.unbind();
  }
}
