/*
 * Binds the three option views of DeviceAddConfigWayActivity to its fields and sends a click on
 * any of them to the activity's onViewClicked; unbind clears the fields and the listeners. Each
 * lookup throws an exception naming the field if the layout lacks that id or the view is not a
 * MyOptionView, so the layout and the fields must stay in step.
 */
package com.taltalia.qvfun.device.add.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

import es.golmar.g2callplus.R;

public class DeviceAddConfigWayActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceAddConfigWayActivity target;

  /**
   * The raw views are kept here, apart from the activity's fields, so unbind can still remove
   * their listeners after nulling those fields.
   */
  private View ovVoiceView;

  private View ovApView;

  private View ovDirectView;

  public DeviceAddConfigWayActivity_ViewBinding(DeviceAddConfigWayActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ov_voice, "field 'ovVoice' and method 'onViewClicked'");
    target.ovVoice = Utils.castView(view, R.id.ov_voice, "field 'ovVoice'", MyOptionView.class);
    ovVoiceView = view;
    // The listener is debounced, so a burst of rapid taps reaches onViewClicked once, and each
    // click there finishes the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_ap, "field 'ovAp' and method 'onViewClicked'");
    target.ovAp = Utils.castView(view, R.id.ov_ap, "field 'ovAp'", MyOptionView.class);
    ovApView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_direct, "field 'ovDirect' and method 'onViewClicked'");
    target.ovDirect = Utils.castView(view, R.id.ov_direct, "field 'ovDirect'", MyOptionView.class);
    ovDirectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceAddConfigWayActivity target = this.target;
    // A second unbind throws here instead of failing on views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ovVoice = null;
    target.ovAp = null;
    target.ovDirect = null;

    ovVoiceView.setOnClickListener(null);
    ovVoiceView = null;
    ovApView.setOnClickListener(null);
    ovApView = null;
    ovDirectView.setOnClickListener(null);
    ovDirectView = null;

    // The base binding is released last, after this class's own views.
    super.unbind();
  }
}
