/*
 * Binds DeviceNameModifyActivity's name field and clear button from source and routes clear taps
 * through a debounced listener to onViewClicked. unbind releases both fields and the listener,
 * then the parent's title bar bindings.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class DeviceNameModifyActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceNameModifyActivity target;

    private View viewClear;

    public DeviceNameModifyActivity_ViewBinding(DeviceNameModifyActivity target, View source) {
        super(target, source);

        this.target = target;

        target.etDeviceName = Utils.findRequiredViewAsType(source, R.id.et_device_name, "field 'etDeviceName'", EditText.class);

        // The clear button is both a field and a click target, so it is looked up once and then
        // cast.
        View view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
        target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
        viewClear = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        DeviceNameModifyActivity target = this.target;
        // Unbinding twice throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etDeviceName = null;
        target.ivClear = null;

        viewClear.setOnClickListener(null);
        viewClear = null;

        super.unbind();
    }
}
