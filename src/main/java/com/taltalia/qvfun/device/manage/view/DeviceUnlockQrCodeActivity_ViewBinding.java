/*
 * Connects DeviceUnlockQrCodeActivity to its layout: the constructor looks up the list, hint text
 * and swipe layout by id and attaches a click listener to the add button that forwards to
 * onViewClicked. unbind undoes this, clearing those fields and the listener. Because target is
 * cleared on the first call, a second call to unbind throws.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class DeviceUnlockQrCodeActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceUnlockQrCodeActivity target;

  private View viewTvAdd;

  public DeviceUnlockQrCodeActivity_ViewBinding(final DeviceUnlockQrCodeActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails with a message naming the field when the id is missing from the
    // layout or the view has another type.
    target.rvQrCode = Utils.findRequiredViewAsType(source, R.id.rv_exist_qr_code, "field 'rvQrCode'", RecyclerView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_exist_qr_code, "field 'tvHint'", TextView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tv_add, "method 'onViewClicked'");
    viewTvAdd = view;
    // DebouncingOnClickListener drops clicks that arrive too soon after one it has just handled,
    // so a quick double tap opens the add screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceUnlockQrCodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvQrCode = null;
    target.tvHint = null;
    target.swipeRefreshLayout = null;

    // The listener is removed before the reference is dropped, so the view no longer holds a path
    // back to the activity.
    viewTvAdd.setOnClickListener(null);
    viewTvAdd = null;

    super.unbind();
  }
}
