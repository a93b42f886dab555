/*
 * Binds the four detection rows of DeviceAlarmConfigActivity to its layout and gives each one a
 * debounced click listener that forwards to onViewClicked. It keeps the views so that unbind can
 * undo both steps. unbind clears the activity's fields, removes the listeners, then unbinds the
 * base class, and throws if it is called again.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

import es.golmar.g2callplus.R;

public class DeviceAlarmConfigActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Set in the constructor and nulled by unbind, where null marks the binding as already cleared.
   */
  private DeviceAlarmConfigActivity target;

  /**
   * Views are kept so that unbind can remove the listener from exactly the view it was set on.
   */
  private View motionDetectionView;

  private View cryDetectionView;

  private View humanDetectionView;

  private View pirDetectionView;

  public DeviceAlarmConfigActivity_ViewBinding(DeviceAlarmConfigActivity target, View source) {
    // The base class binds its own views before this class fills in the detection rows.
    super(target, source);

    this.target = target;

    View view;
    // Throws with the field and method names if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.ov_motion_detection, "field 'ovMotionDetection' and method 'onViewClicked'");
    target.ovMotionDetection = Utils.castView(view, R.id.ov_motion_detection, "field 'ovMotionDetection'", MyOptionView.class);
    motionDetectionView = view;
    // Repeat clicks are dropped until the main thread re-enables clicks, so a double tap opens the
    // sub-page only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every row calls the same onViewClicked, which switches on the view id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_cry_detection, "field 'ovCryDetection' and method 'onViewClicked'");
    target.ovCryDetection = Utils.castView(view, R.id.ov_cry_detection, "field 'ovCryDetection'", MyOptionView.class);
    cryDetectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_human_detection, "field 'ovHumanDetection' and method 'onViewClicked'");
    target.ovHumanDetection = Utils.castView(view, R.id.ov_human_detection, "field 'ovHumanDetection'", MyOptionView.class);
    humanDetectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_pir_detection, "field 'ovPirDetection' and method 'onViewClicked'");
    target.ovPirDetection = Utils.castView(view, R.id.ov_pir_detection, "field 'ovPirDetection'", MyOptionView.class);
    pirDetectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceAlarmConfigActivity target = this.target;
    // Guards against a second unbind by throwing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's rows are null, so a presenter callback such as onSwitchChanged
    // arriving after unbind would fail.
    target.ovMotionDetection = null;
    target.ovCryDetection = null;
    target.ovHumanDetection = null;
    target.ovPirDetection = null;

    // Each listener holds the activity through target, so removing it keeps the views from keeping
    // the activity alive.
    motionDetectionView.setOnClickListener(null);
    motionDetectionView = null;
    cryDetectionView.setOnClickListener(null);
    cryDetectionView = null;
    humanDetectionView.setOnClickListener(null);
    humanDetectionView = null;
    pirDetectionView.setOnClickListener(null);
    pirDetectionView = null;

    // The base class is unbound last, after the page-specific fields are cleared.
    super.unbind();
  }
}
