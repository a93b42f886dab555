/*
 * Wires the room-list screen's views into a DeviceRoomActivity. The constructor looks up the list,
 * the add button, the empty-state hint text and image, and the pull-to-refresh layout in the
 * inflated source view, stores them in the activity's fields, and sends add-button taps to
 * onViewClicked. unbind reverses this once: it clears the fields and the click listener, then
 * hands off to the base binding.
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

public class DeviceRoomActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceRoomActivity target;

  /**
   * Kept only so unbind can detach the add button's listener, since the activity's btnAdd field is
   * nulled before that happens.
   */
  private View viewBtnAdd;

  public DeviceRoomActivity_ViewBinding(final DeviceRoomActivity target, View source) {
    super(target, source);

    this.target = target;

    target.rvRooms = Utils.findRequiredViewAsType(source, R.id.rv_room_list, "field 'rvRooms'", RecyclerView.class);
    View view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onViewClicked'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", Button.class);
    viewBtnAdd = view;
    // A debounced listener, so a tap that follows another tap too closely is dropped instead of
    // calling onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvNoRoomHint = Utils.findRequiredViewAsType(source, R.id.tv_no_room_hint, "field 'tvNoRoomHint'", TextView.class);
    target.ivNoRoomHint = Utils.findRequiredViewAsType(source, R.id.iv_no_room, "field 'ivNoRoomHint'", ImageView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    DeviceRoomActivity target = this.target;
    // A second unbind finds target already null and throws, so the bindings are torn down at most
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRooms = null;
    target.btnAdd = null;
    target.tvNoRoomHint = null;
    target.ivNoRoomHint = null;
    target.swipeRefreshLayout = null;

    viewBtnAdd.setOnClickListener(null);
    viewBtnAdd = null;

    super.unbind();
  }
}
