/*
 * Connects DeviceSmartSwitchActivity's list, add button, placeholder image and hint, and refresh
 * layout to the layout by id, checking each view's type, and routes debounced add-button clicks to
 * onViewClicked. Only the add button gets a listener, so it is the only view the binder keeps for
 * itself. unbind runs once: it clears the activity's fields, detaches that listener, then releases
 * the base title bar binding; a second call throws.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class DeviceSmartSwitchActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceSmartSwitchActivity target;

  /**
   * Kept so unbind can remove the click listener after target.btnAdd is cleared.
   */
  private View addButtonView;

  public DeviceSmartSwitchActivity_ViewBinding(DeviceSmartSwitchActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Each lookup fails with an exception naming the field if the id is missing or the view has
    // another type.
    target.rvSwitchList = Utils.findRequiredViewAsType(source, R.id.rv_switch_list, "field 'rvSwitchList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onViewClicked'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
    addButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) { target.onViewClicked(clickedView);}
    });
    target.ivNoSwitch = Utils.findRequiredViewAsType(source, R.id.iv_no_switch, "field 'ivNoSwitch'", ImageView.class);
    target.tvNoSwitch = Utils.findRequiredViewAsType(source, R.id.tv_no_switch_hint, "field 'tvNoSwitch'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DeviceSmartSwitchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSwitchList = null;
    target.btnAdd = null;
    target.ivNoSwitch = null;
    target.tvNoSwitch = null;
    target.swipeRefreshLayout = null;

    addButtonView.setOnClickListener(null);
    addButtonView = null;

    super.unbind();
  }
}
