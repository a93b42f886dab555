/*
 * Finds the Wi-Fi screen's six views by id and assigns them to the activity's fields. It also
 * wires the manual-entry button to onViewClicked. unbind reverses both steps and may run only
 * once.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class DeviceConfigWifiActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceConfigWifiActivity target;

  private View manualView;

  public DeviceConfigWifiActivity_ViewBinding(DeviceConfigWifiActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.tvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'tvCurrent'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.srlMain = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'srlMain'", SwipeRefreshLayout.class);
    target.llCurrent = Utils.findRequiredViewAsType(source, R.id.ll_current, "field 'llCurrent'", LinearLayout.class);
    target.ivSign = Utils.findRequiredViewAsType(source, R.id.iv_sign, "field 'ivSign'", ImageView.class);
    target.ivLock = Utils.findRequiredViewAsType(source, R.id.iv_lock, "field 'ivLock'", ImageView.class);
    // The manual button has no field on the activity. manualView is the only reference that lets
    // unbind remove its listener.
    view = Utils.findRequiredView(source, R.id.bt_manual, "method 'onViewClicked'");
    manualView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceConfigWifiActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCurrent = null;
    target.rvList = null;
    target.srlMain = null;
    target.llCurrent = null;
    target.ivSign = null;
    target.ivLock = null;

    // Detaching the listener drops the anonymous class that holds the activity.
    manualView.setOnClickListener(null);
    manualView = null;

    super.unbind();
  }
}
