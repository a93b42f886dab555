/*
 * Connects MainDeviceListFragment's annotated fields to views found by id in the inflated layout
 * and sends taps on the add, login and no-login texts to its onClick through debouncing listeners.
 * The constructor runs the parent binding first, then looks up each view and fails if a required
 * view is missing or of the wrong type. unbind reverses this: it clears every field and listener,
 * then hands over to the parent, and a second call throws.
 */
package com.taltalia.qvfun.main.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseFragment_ViewBinding;
import com.taltalia.qvfun.publico.util.MyRecyclerView;

import es.golmar.g2callplus.R;

public class MainDeviceListFragment_ViewBinding extends TitlebarBaseFragment_ViewBinding {
  /**
   * Held only until unbind; null marks the bindings as already cleared.
   */
  private MainDeviceListFragment target;

  /**
   * Kept so unbind can detach the click listener after the fragment's own field has been cleared.
   */
  private View viewTvDeviceAdd;

  private View viewTvLogin;

  private View viewTvNoLogin;

  public MainDeviceListFragment_ViewBinding(final MainDeviceListFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.llMainTitle = Utils.findRequiredViewAsType(source, R.id.ll_main_title, "field 'llMainTitle'", LinearLayout.class);
    target.tvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'tvDeviceName'", TextView.class);
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_device_type, "field 'ivIcon'", ImageView.class);
    target.channelNum = Utils.findRequiredViewAsType(source, R.id.tv_channel_number, "field 'channelNum'", TextView.class);
    target.llChannelAll = Utils.findRequiredViewAsType(source, R.id.ll_channel_all, "field 'llChannelAll'", LinearLayout.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", MyRecyclerView.class);
    target.srlMain = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'srlMain'", SwipeRefreshLayout.class);
    target.flDevice = Utils.findRequiredViewAsType(source, R.id.fl_device, "field 'flDevice'", FrameLayout.class);
    // Views that also carry a click handler are looked up once, cast into the field and kept for
    // unbinding; the debouncing wrapper drops rapid repeat taps before they reach onClick.
    view = Utils.findRequiredView(source, R.id.tv_device_add, "field 'tvDeviceAdd' and method 'onClick'");
    target.tvDeviceAdd = Utils.castView(view, R.id.tv_device_add, "field 'tvDeviceAdd'", TextView.class);
    viewTvDeviceAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tvLogin' and method 'onClick'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field 'tvLogin'", TextView.class);
    viewTvLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_no_login, "field 'tvNoLogin' and method 'onClick'");
    target.tvNoLogin = Utils.castView(view, R.id.tv_no_login, "field 'tvNoLogin'", TextView.class);
    viewTvNoLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.flDeviceAdd = Utils.findRequiredViewAsType(source, R.id.fl_device_add, "field 'flDeviceAdd'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    MainDeviceListFragment target = this.target;
    // Guards against a second unbind, which would otherwise work on fields and views that are
    // already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llMainTitle = null;
    target.tvDeviceName = null;
    target.ivSetting = null;
    target.ivIcon = null;
    target.channelNum = null;
    target.llChannelAll = null;
    target.rvList = null;
    target.srlMain = null;
    target.flDevice = null;
    target.tvDeviceAdd = null;
    target.tvLogin = null;
    target.tvNoLogin = null;
    target.flDeviceAdd = null;

    // Listeners are removed so these views no longer hold a reference back to the fragment.
    viewTvDeviceAdd.setOnClickListener(null);
    viewTvDeviceAdd = null;
    viewTvLogin.setOnClickListener(null);
    viewTvLogin = null;
    viewTvNoLogin.setOnClickListener(null);
    viewTvNoLogin = null;

    // The parent clears its own bindings last, the reverse of the constructor, where it ran first.
    super.unbind();
  }
}
