/*
 * Binds the QR image view and the save button of DeviceAddQRCodeActivity, forwarding debounced
 * save clicks to onClick, and clears both fields and the listener in unbind. Only the button keeps
 * a separate reference, because only it has a listener to remove.
 */
package com.taltalia.qvfun.device.add.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class DeviceAddQRCodeActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceAddQRCodeActivity target;

  private View saveButtonView;

  public DeviceAddQRCodeActivity_ViewBinding(DeviceAddQRCodeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.ivSRCode = Utils.findRequiredViewAsType(source, R.id.iv_device_add_qr_code, "field 'ivSRCode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bt_device_add_qr_save, "field 'btSave' and method 'onClick'");
    target.btSave = Utils.castView(view, R.id.bt_device_add_qr_save, "field 'btSave'", Button.class);
    saveButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceAddQRCodeActivity target = this.target;
    // Throws on a second unbind rather than touching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSRCode = null;
    target.btSave = null;

    // The listener is removed through the stored view, since the activity's btSave field is
    // already null at this point.
    saveButtonView.setOnClickListener(null);
    saveButtonView = null;

    super.unbind();
  }
}
