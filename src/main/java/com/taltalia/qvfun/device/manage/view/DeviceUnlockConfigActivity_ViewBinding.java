/*
 * Binds the three unlock option views onto the activity's fields and wires each of them to the
 * activity's single onViewClicked, which picks the action by view id. Every view is required, so a
 * layout missing one fails here. unbind clears the fields first, then removes the three listeners
 * and finally unbinds the base class; a second unbind throws because the target is already null.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

import es.golmar.g2callplus.R;

public class DeviceUnlockConfigActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceUnlockConfigActivity target;

    /**
     * These copies of the option views outlive the activity's fields in unbind, which is why the
     * listeners are removed through them.
     */
    private View quickUnlockView;
    private View modifyPasswordView;
    private View qrUnlockView;

    public DeviceUnlockConfigActivity_ViewBinding(final DeviceUnlockConfigActivity target, View source) {
        super(target, source);

        this.target = target;

        View view = Utils.findRequiredView(source, R.id.ov_quick_unlock, "field 'ovQuickUnlock' and method 'onViewClicked'");
        target.ovQuickUnlock = Utils.castView(view, R.id.ov_quick_unlock, "field 'ovQuickUnlock'", MyOptionView.class);
        quickUnlockView = view;
        // Debouncing drops a second tap that comes too soon after the first, so a quick double tap
        // reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_modify_password, "field 'ovModifyPassword' and method 'onViewClicked'");
        target.ovModifyPassword = Utils.castView(view, R.id.ov_modify_password, "field 'ovModifyPassword'", MyOptionView.class);
        modifyPasswordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_qr_unlock, "field 'ovUnlockQrCode' and method 'onViewClicked'");
        target.ovUnlockQrCode = Utils.castView(view, R.id.ov_qr_unlock, "field 'ovUnlockQrCode'", MyOptionView.class);
        qrUnlockView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceUnlockConfigActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ovQuickUnlock = null;
        target.ovModifyPassword = null;
        target.ovUnlockQrCode = null;

        quickUnlockView.setOnClickListener(null);
        quickUnlockView = null;
        modifyPasswordView.setOnClickListener(null);
        modifyPasswordView = null;
        qrUnlockView.setOnClickListener(null);
        qrUnlockView = null;

        super.unbind();
    }
}
