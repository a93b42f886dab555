/*
 * Connects a DeviceAddConfigActivity to its inflated layout. The constructor finds each required
 * view by id and stores it in the activity's fields. It also routes clicks on the save button and
 * the background container to the activity's onViewClicked, and unbind reverses all of this. The
 * fields are valid only between the constructor and unbind, and unbind may run only once.
 */
package com.taltalia.qvfun.device.add.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.view.MyClearEditView;

import es.golmar.g2callplus.R;

public class DeviceAddConfigActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Set by the constructor and cleared by unbind; a null here is how a second unbind call is
   * detected.
   */
  private DeviceAddConfigActivity target;

  private View btSaveView;

  /**
   * Kept only so unbind can detach the listener, because the background container has no field on
   * the activity.
   */
  private View backgroundView;

  public DeviceAddConfigActivity_ViewBinding(DeviceAddConfigActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", MyClearEditView.class);
    view = Utils.findRequiredView(source, R.id.bt_save, "field 'btSave' and method 'onViewClicked'");
    target.btSave = Utils.castView(view, R.id.bt_save, "field 'btSave'", Button.class);
    btSaveView = view;
    // Both listeners are debounced and funnel into the same onViewClicked, passing the clicked
    // view so that one handler can tell them apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.nameHint = Utils.findRequiredViewAsType(source, R.id.tv_name_hint, "field 'nameHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cl_background, "method 'onViewClicked'");
    backgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceAddConfigActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.btSave = null;
    target.ivIcon = null;
    target.nameHint = null;

    btSaveView.setOnClickListener(null);
    btSaveView = null;
    backgroundView.setOnClickListener(null);
    backgroundView = null;

    super.unbind();
  }
}
