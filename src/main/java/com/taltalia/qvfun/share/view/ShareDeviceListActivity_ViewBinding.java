/*
 * Looks up the device list's RecyclerView in the inflated layout and stores it in the activity's
 * rvList field, throwing if the id is missing. unbind clears that field once, throws if called
 * again, and then lets the superclass clear its own bindings.
 */
package com.taltalia.qvfun.share.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class ShareDeviceListActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private ShareDeviceListActivity target;

  public ShareDeviceListActivity_ViewBinding(ShareDeviceListActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShareDeviceListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;

    super.unbind();
  }
}
