/*
 * Binds the share management screen's RecyclerView, SwipeRefreshLayout and floating add button
 * from the inflated layout into the activity's fields. Each lookup throws if its id is missing or
 * holds another view type. unbind nulls the three fields once, rejects a second call with an
 * exception, and then hands over to the superclass to clear its own bindings.
 */
package com.taltalia.qvfun.share.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class ShareManageActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private ShareManageActivity target;

  public ShareManageActivity_ViewBinding(ShareManageActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rvMain = Utils.findRequiredViewAsType(source, R.id.rv_main, "field 'rvMain'", RecyclerView.class);
    target.srlMain = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'srlMain'", SwipeRefreshLayout.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.fab_add, "field 'ivAdd'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    ShareManageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMain = null;
    target.srlMain = null;
    target.ivAdd = null;

    super.unbind();
  }
}
