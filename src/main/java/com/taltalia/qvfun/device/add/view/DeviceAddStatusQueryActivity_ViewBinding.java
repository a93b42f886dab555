/*
 * Binds the device-add status query screen's seven views from the inflated layout onto the
 * activity's fields, and clears them again on unbind. The constructor runs the parent title-bar
 * binding first, then looks up each view by id with a required lookup that throws if the view is
 * absent or of the wrong type. unbind nulls every field before handing over to the parent, and a
 * second unbind throws because the first one drops the held activity.
 */
package com.taltalia.qvfun.device.add.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class DeviceAddStatusQueryActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Set in the constructor and nulled in unbind; its being null is how a repeated unbind is
   * detected.
   */
  private DeviceAddStatusQueryActivity activity;

  public DeviceAddStatusQueryActivity_ViewBinding(DeviceAddStatusQueryActivity activity,
      View source) {
    super(activity, source);
    this.activity = activity;
    // Each lookup names the target field in its message, so a layout without this id fails at bind
    // time and names the field instead of failing later.
    activity.ivStatus = Utils.findRequiredViewAsType(source, R.id.iv_status, "field 'ivStatus'", LottieAnimationView.class);
    activity.tvQuerying = Utils.findRequiredViewAsType(source, R.id.tv_querying, "field 'tvQuerying'", TextView.class);
    activity.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    activity.btBottom = Utils.findRequiredViewAsType(source, R.id.bt_bottom, "field 'btBottom'", Button.class);
    activity.tvResetHint = Utils.findRequiredViewAsType(source, R.id.tv_reset_hint, "field 'tvResetHint'", TextView.class);
    activity.ivStatusStatus = Utils.findRequiredViewAsType(source, R.id.iv_status_status, "field 'ivStatusStatus'", ImageView.class);
    activity.ivDeviceTypeIcon = Utils.findRequiredViewAsType(source, R.id.iv_device_type_icon, "field 'ivDeviceTypeIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    DeviceAddStatusQueryActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared before the fields so that any later unbind call reaches the exception above.
    this.activity = null;
    activity.ivStatus = null;
    activity.tvQuerying = null;
    activity.tvHint = null;
    activity.btBottom = null;
    activity.tvResetHint = null;
    activity.ivStatusStatus = null;
    activity.ivDeviceTypeIcon = null;
    super.unbind();
  }
}
