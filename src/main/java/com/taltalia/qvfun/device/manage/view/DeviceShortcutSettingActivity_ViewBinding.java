/*
 * Looks up the shortcut RecyclerView in the inflated layout and stores it in
 * DeviceShortcutSettingActivity, failing at bind time if the id or type doesn't match. unbind may
 * run once; it clears that field and then the base bindings.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class DeviceShortcutSettingActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceShortcutSettingActivity target;

  /**
   * There are no click listeners to capture it, so target need not be final here.
   */
  public DeviceShortcutSettingActivity_ViewBinding(DeviceShortcutSettingActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_shortcut_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DeviceShortcutSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;

    super.unbind();
  }
}
