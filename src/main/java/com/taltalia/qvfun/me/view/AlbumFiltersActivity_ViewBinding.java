/*
 * Butter Knife binding for AlbumFiltersActivity. The constructor looks up each required view in
 * source, casts it into the matching field on target, and attaches a click listener that forwards
 * to onViewClick. It keeps its own reference to every clickable view so that unbind can detach the
 * listeners after it clears the target's fields. The apply button gets a listener but no field,
 * and llMain gets a field but no listener.
 */
package com.taltalia.qvfun.me.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

import es.golmar.g2callplus.R;

public class AlbumFiltersActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private AlbumFiltersActivity target;

  private View viewSvVdp;

  private View viewSvIot;

  private View viewSvVideo;

  private View viewSvPicture;

  private View viewSvPeriod;

  private View viewDateStart;

  private View viewDateEnd;

  private View viewApplyFilters;

  public AlbumFiltersActivity_ViewBinding(final AlbumFiltersActivity target, View source) {
    // The base class binds the title bar views before this class binds its own.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the layout, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.sv_vdp, "field 'svVdp' and method 'onViewClick'");
    // castView throws if the view is not a MyOptionView, so a layout change of type fails here
    // instead of later.
    target.svVdp = Utils.castView(view, R.id.sv_vdp, "field 'svVdp'", MyOptionView.class);
    viewSvVdp = view;
    // DebouncingOnClickListener drops extra clicks until the main thread re-enables it, so a quick
    // double tap reaches onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_iot, "field 'svIot' and method 'onViewClick'");
    target.svIot = Utils.castView(view, R.id.sv_iot, "field 'svIot'", MyOptionView.class);
    viewSvIot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_video, "field 'svVideo' and method 'onViewClick'");
    target.svVideo = Utils.castView(view, R.id.sv_video, "field 'svVideo'", MyOptionView.class);
    viewSvVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_picture, "field 'svPicture' and method 'onViewClick'");
    target.svPicture = Utils.castView(view, R.id.sv_picture, "field 'svPicture'", MyOptionView.class);
    viewSvPicture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_period, "field 'svPeriod' and method 'onViewClick'");
    target.svPeriod = Utils.castView(view, R.id.sv_period, "field 'svPeriod'", MyOptionView.class);
    viewSvPeriod = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date_start, "field 'tvStartTime' and method 'onViewClick'");
    target.tvStartTime = Utils.castView(view, R.id.tv_date_start, "field 'tvStartTime'", TextView.class);
    viewDateStart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_date_end, "field 'tvEndTime' and method 'onViewClick'");
    target.tvEndTime = Utils.castView(view, R.id.tv_date_end, "field 'tvEndTime'", TextView.class);
    viewDateEnd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // llMain has no click handler, so the typed lookup is used and no listener reference is kept.
    target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
    // The apply button is only clicked, never stored in a field, so just the listener is attached.
    view = Utils.findRequiredView(source, R.id.bt_apply_filters, "method 'onViewClick'");
    viewApplyFilters = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  /**
   * Clears the target's fields first, then detaches every listener, then lets the base class
   * unbind the title bar.
   */
  @Override
  public void unbind() {
    AlbumFiltersActivity target = this.target;
    // A second unbind throws, because target was set to null by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.svVdp = null;
    target.svIot = null;
    target.svVideo = null;
    target.svPicture = null;
    target.svPeriod = null;
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.llMain = null;

    // Listeners are removed so the views no longer hold the anonymous classes that reference the
    // activity.
    viewSvVdp.setOnClickListener(null);
    viewSvVdp = null;
    viewSvIot.setOnClickListener(null);
    viewSvIot = null;
    viewSvVideo.setOnClickListener(null);
    viewSvVideo = null;
    viewSvPicture.setOnClickListener(null);
    viewSvPicture = null;
    viewSvPeriod.setOnClickListener(null);
    viewSvPeriod = null;
    viewDateStart.setOnClickListener(null);
    viewDateStart = null;
    viewDateEnd.setOnClickListener(null);
    viewDateEnd = null;
    viewApplyFilters.setOnClickListener(null);
    viewApplyFilters = null;

    super.unbind();
  }
}
