/*
 * Connects the human-detection activity's three option rows to its layout, routes their clicks,
 * and undoes both on unbind. The constructor calls the parent binding first. For each row it then
 * finds the view by id, stores it in the activity cast as MyOptionView, keeps the plain View, and
 * attaches a debouncing listener that forwards to onViewClicked. unbind may run only once; it
 * clears the activity fields and the listeners before the parent's own cleanup.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

import es.golmar.g2callplus.R;

public class DeviceHumanDetectionActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceHumanDetectionActivity target;

  /**
   * Plain view references, kept only so unbind can remove their click listeners.
   */
  private View viewHumanDetect;

  private View viewNotify;

  private View viewHumanTrace;

  public DeviceHumanDetectionActivity_ViewBinding(final DeviceHumanDetectionActivity target,
      View source) {
    super(target, source);
    this.target = target;

    View view;
    // findRequiredView fails with this description if the id is absent from source, so a layout
    // without this row fails at bind time rather than on first use.
    view = Utils.findRequiredView(source, R.id.ov_human_detect, "field 'ovHumanDetect' and method 'onViewClicked'");
    target.ovHumanDetect = Utils.castView(view, R.id.ov_human_detect, "field 'ovHumanDetect'", MyOptionView.class);
    viewHumanDetect = view;
    // DebouncingOnClickListener drops a click that follows the previous one too closely, so a
    // quick double tap sends a single toggle request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_notify, "field 'ovNotify' and method 'onViewClicked'");
    target.ovNotify = Utils.castView(view, R.id.ov_notify, "field 'ovNotify'", MyOptionView.class);
    viewNotify = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_human_trace, "field 'ovHumanTrace' and method 'onViewClicked'");
    target.ovHumanTrace = Utils.castView(view, R.id.ov_human_trace, "field 'ovHumanTrace'", MyOptionView.class);
    viewHumanTrace = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceHumanDetectionActivity target = this.target;
    // A second unbind throws here because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ovHumanDetect = null;
    target.ovNotify = null;
    target.ovHumanTrace = null;

    // Removing the listeners stops the anonymous callbacks, which capture target, from calling
    // into the activity after unbind.
    viewHumanDetect.setOnClickListener(null);
    viewHumanDetect = null;
    viewNotify.setOnClickListener(null);
    viewNotify = null;
    viewHumanTrace.setOnClickListener(null);
    viewHumanTrace = null;

    super.unbind();
  }
}
