/*
 * Assigns the refresh layout and the RecyclerView of DeviceAddDetailTypeSelectActivity from its
 * layout and clears them on unbind. Neither view gets a click handler here.
 */
package com.taltalia.qvfun.device.add.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class DeviceAddDetailTypeSelectActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceAddDetailTypeSelectActivity target;

  public DeviceAddDetailTypeSelectActivity_ViewBinding(DeviceAddDetailTypeSelectActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    DeviceAddDetailTypeSelectActivity target = this.target;
    // A second unbind throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.srl = null;
    target.rvList = null;

    super.unbind();
  }
}
