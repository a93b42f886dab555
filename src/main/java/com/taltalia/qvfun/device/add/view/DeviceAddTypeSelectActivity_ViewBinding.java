/*
 * Binds the type-select screen's grid view onto the activity after the parent title-bar binding,
 * and clears it on unbind. A second unbind throws, because the first one nulls the stored
 * activity.
 */
package com.taltalia.qvfun.device.add.view;

import android.view.View;
import android.widget.GridView;

import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class DeviceAddTypeSelectActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceAddTypeSelectActivity activity;

  public DeviceAddTypeSelectActivity_ViewBinding(DeviceAddTypeSelectActivity activity,
      View source) {
    super(activity, source);
    this.activity = activity;
    activity.gvMain = Utils.findRequiredViewAsType(source, R.id.gv_main, "field 'gvMain'", GridView.class);
  }

  @Override
  public void unbind() {
    DeviceAddTypeSelectActivity activity = this.activity;
    // A null activity means unbind already ran once.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;
    activity.gvMain = null;
    super.unbind();
  }
}
