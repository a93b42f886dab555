/*
 * Binds the next button of DeviceAddLanActivity and forwards its debounced clicks to onCLick.
 * unbind detaches the listener and clears the field, and it throws if called a second time.
 */
package com.taltalia.qvfun.device.add.view;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class DeviceAddLanActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceAddLanActivity target;

  /**
   * Held so unbind can remove the listener from the same view the constructor wired, after the
   * activity's btNext field is cleared.
   */
  private View nextButtonView;

  public DeviceAddLanActivity_ViewBinding(DeviceAddLanActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_device_add_lan_next, "field 'btNext' and method 'onCLick'");
    target.btNext = Utils.castView(view, R.id.bt_device_add_lan_next, "field 'btNext'", Button.class);
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCLick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceAddLanActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btNext = null;

    nextButtonView.setOnClickListener(null);
    nextButtonView = null;

    super.unbind();
  }
}
