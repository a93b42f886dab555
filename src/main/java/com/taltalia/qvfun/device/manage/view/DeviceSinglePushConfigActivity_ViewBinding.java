/*
 * Connects the push-configuration screen's seven MyOptionView fields to their layout views by id
 * and sends each view's clicks through a debouncing listener to the one target.onViewClicked
 * handler, which gets the clicked view to tell the rows apart. The binder keeps its own reference
 * to each clickable view, so unbind can still detach the listeners after the activity's fields are
 * cleared. The constructor binds the base title bar first, and unbind undoes the work once,
 * handing over to the base class last.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

import es.golmar.g2callplus.R;

public class DeviceSinglePushConfigActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Non-null from construction until the first unbind; null afterwards is the sign that the
   * bindings were cleared.
   */
  private DeviceSinglePushConfigActivity target;

  /**
   * These seven fields mirror the activity's rows so unbind can still reach the views and remove
   * their listeners after the target's fields are set to null.
   */
  private View motionDetectionView;
  private View callView;
  private View zoneView;
  private View cryDetectionView;
  private View humanDetectionView;
  private View pirDetectionView;
  private View guardView;

  public DeviceSinglePushConfigActivity_ViewBinding(DeviceSinglePushConfigActivity target, View source) {
    // The base binding runs first, so the title bar views are bound before this screen's rows.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView fails with an exception naming this field and method if the layout lacks
    // the id, so every row must exist in the layout.
    view = Utils.findRequiredView(source, R.id.ov_motion_detection, "field 'ovMotionDetection' and method 'onViewClicked'");
    // castView checks that the found view is a MyOptionView before it is assigned to the activity
    // field.
    target.ovMotionDetection = Utils.castView(view, R.id.ov_motion_detection, "field 'ovMotionDetection'", MyOptionView.class);
    motionDetectionView = view;
    // The debouncing listener drops taps that arrive while an earlier click is still being
    // handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) { target.onViewClicked(clickedView);}
    });
    view = Utils.findRequiredView(source, R.id.ov_call, "field 'ovCall' and method 'onViewClicked'");
    target.ovCall = Utils.castView(view, R.id.ov_call, "field 'ovCall'", MyOptionView.class);
    callView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) { target.onViewClicked(clickedView);}
    });
    view = Utils.findRequiredView(source, R.id.ov_zone, "field 'ovZone' and method 'onViewClicked'");
    target.ovZone = Utils.castView(view, R.id.ov_zone, "field 'ovZone'", MyOptionView.class);
    zoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) { target.onViewClicked(clickedView);}
    });
    view = Utils.findRequiredView(source, R.id.ov_cry_detection, "field 'ovCryDetection' and method 'onViewClicked'");
    target.ovCryDetection = Utils.castView(view, R.id.ov_cry_detection, "field 'ovCryDetection'", MyOptionView.class);
    cryDetectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) { target.onViewClicked(clickedView);}
    });
    view = Utils.findRequiredView(source, R.id.ov_human_detection, "field 'ovHumanDetection' and method 'onViewClicked'");
    target.ovHumanDetection = Utils.castView(view, R.id.ov_human_detection, "field 'ovHumanDetection'", MyOptionView.class);
    humanDetectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) { target.onViewClicked(clickedView);}
    });
    view = Utils.findRequiredView(source, R.id.ov_pir_detection, "field 'ovPirDetection' and method 'onViewClicked'");
    target.ovPirDetection = Utils.castView(view, R.id.ov_pir_detection, "field 'ovPirDetection'", MyOptionView.class);
    pirDetectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) { target.onViewClicked(clickedView);}
    });
    view = Utils.findRequiredView(source, R.id.ov_guard, "field 'ovGuard' and method 'onViewClicked'");
    target.ovGuard = Utils.castView(view, R.id.ov_guard, "field 'ovGuard'", MyOptionView.class);
    guardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) { target.onViewClicked(clickedView);}
    });
  }

  @Override
  public void unbind() {
    DeviceSinglePushConfigActivity target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ovMotionDetection = null;
    target.ovCall = null;
    target.ovZone = null;
    target.ovCryDetection = null;
    target.ovHumanDetection = null;
    target.ovPirDetection = null;
    target.ovGuard = null;

    // Removing each listener drops the reference to the activity that the anonymous listener holds
    // through the view.
    motionDetectionView.setOnClickListener(null);
    motionDetectionView = null;
    callView.setOnClickListener(null);
    callView = null;
    zoneView.setOnClickListener(null);
    zoneView = null;
    cryDetectionView.setOnClickListener(null);
    cryDetectionView = null;
    humanDetectionView.setOnClickListener(null);
    humanDetectionView = null;
    pirDetectionView.setOnClickListener(null);
    pirDetectionView = null;
    guardView.setOnClickListener(null);
    guardView = null;

    // The base binding is released last, after this screen's rows.
    super.unbind();
  }
}
