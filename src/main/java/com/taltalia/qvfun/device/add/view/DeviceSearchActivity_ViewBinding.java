/*
 * Finds the search screen's list, refresh layout, no-device panel, retry button and search panel
 * by id and assigns them to the activity's fields. Construction fails if any of them is missing or
 * has the wrong type. No click listeners are set here, so unbind only nulls the fields and then
 * lets the base binding clear its own.
 */
package com.taltalia.qvfun.device.add.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class DeviceSearchActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceSearchActivity target;

  public DeviceSearchActivity_ViewBinding(DeviceSearchActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SwipeRefreshLayout.class);
    target.clNoDevice = Utils.findRequiredViewAsType(source, R.id.cl_no_device, "field 'clNoDevice'", ConstraintLayout.class);
    target.btRetry = Utils.findRequiredViewAsType(source, R.id.bt_retry, "field 'btRetry'", Button.class);
    target.llSearchMain = Utils.findRequiredViewAsType(source, R.id.ll_search_main, "field 'llSearchMain'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DeviceSearchActivity target = this.target;
    // Calling unbind a second time throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.srl = null;
    target.clNoDevice = null;
    target.btRetry = null;
    target.llSearchMain = null;

    super.unbind();
  }
}
