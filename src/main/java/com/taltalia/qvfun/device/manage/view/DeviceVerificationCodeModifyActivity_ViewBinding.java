/*
 * Binds the verification-code change screen's views to the activity's fields and sends clicks on
 * the confirm button and the background layout to the same onClick handler. The constructor first
 * runs the title-bar base binding, then looks up each required view by id and casts it to its
 * widget type. It keeps the two clickable views in its own fields so unbind can detach their
 * listeners. unbind may run once: it clears the target's fields and listeners, then hands over to
 * the base binding.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.view.MyCheckEditView;

import es.golmar.g2callplus.R;

public class DeviceVerificationCodeModifyActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceVerificationCodeModifyActivity target;

    private View backgroundView;
    private View btConfirmView;

    /**
     * Each required lookup throws an exception naming the field if its id is missing from the
     * layout, so the layout must contain all seven ids used here.
     */
    public DeviceVerificationCodeModifyActivity_ViewBinding(final DeviceVerificationCodeModifyActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        target.cevOld = Utils.findRequiredViewAsType(source, R.id.cev_old, "field 'cevOld'", MyCheckEditView.class);
        target.cevNew = Utils.findRequiredViewAsType(source, R.id.cev_new, "field 'cevNew'", MyCheckEditView.class);
        target.cevConfirm = Utils.findRequiredViewAsType(source, R.id.cev_confirm, "field 'cevConfirm'", MyCheckEditView.class);
        view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'onClick'");
        target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", Button.class);
        // Held apart from target.btConfirm so unbind can still remove the listener after that
        // field has been nulled.
        btConfirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.svWindow = Utils.findRequiredViewAsType(source, R.id.sv_window, "field 'svWindow'", ScrollView.class);
        // The background layout has no field on the activity; only its click is bound, so the view
        // itself is kept here for unbind.
        view = Utils.findRequiredView(source, R.id.ll_background, "method 'onClick'");
        backgroundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceVerificationCodeModifyActivity target = this.target;
        // A second unbind finds target already null and throws instead of touching cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvHint = null;
        target.cevOld = null;
        target.cevNew = null;
        target.cevConfirm = null;
        target.btConfirm = null;
        target.svWindow = null;

        btConfirmView.setOnClickListener(null);
        btConfirmView = null;
        backgroundView.setOnClickListener(null);
        backgroundView = null;

        super.unbind();
    }
}
