/*
 * Binds the grid view and swipe-refresh view of a SmartLightRoomActivity to its fields through
 * ButterKnife, after the parent binding has handled the title bar views; unbind clears them again.
 */
package com.taltalia.qvfun.smart.view;

import android.view.View;
import android.widget.GridView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class SmartLightRoomActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {

  /**
   * Held only until unbind, which sets it to null so a second unbind call throws instead of
   * clearing the fields twice.
   */
  private SmartLightRoomActivity target;

  public SmartLightRoomActivity_ViewBinding(SmartLightRoomActivity target, View source) {
    super(target, source);

    this.target = target;

    target.gvMain = Utils.findRequiredViewAsType(source, R.id.gv_main, "field 'gvMain'", GridView.class);
    target.srlMain = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'srlMain'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    SmartLightRoomActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvMain = null;
    target.srlMain = null;

    super.unbind();
  }
}
