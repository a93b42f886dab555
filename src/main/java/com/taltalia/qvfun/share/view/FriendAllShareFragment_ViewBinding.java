package com.taltalia.qvfun.share.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.golmar.g2callplus.R;

/**
 * Binds the list and its refresh layout. Both are required views, and this binding sets no click
 * listeners.
 */
public class FriendAllShareFragment_ViewBinding implements Unbinder {
  private FriendAllShareFragment target;

  public FriendAllShareFragment_ViewBinding(FriendAllShareFragment target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.srlMain = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'srlMain'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    FriendAllShareFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind these fields are null, so view calls that arrive later must not touch them.
    target.rvList = null;
    target.srlMain = null;
  }
}
