/*
 * Binds the reset screen's layout views onto the fields of a DeviceAddResetActivity and sends
 * clicks on its two clickable views to the activity's onClick. The constructor looks up every view
 * by id and fails fast if any is missing or of the wrong type. unbind reverses that work by
 * nulling the activity's fields and detaching the listeners, and it may run only once per binding.
 */
package com.taltalia.qvfun.device.add.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class DeviceAddResetActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    /**
     * Held until unbind; a null value marks the binding as already cleared.
     */
    private DeviceAddResetActivity target;
    /**
     * Kept so unbind can detach the click listener after the activity's field has been nulled.
     */
    private View btNextView;
    private View tvNotResetView;

    public DeviceAddResetActivity_ViewBinding(DeviceAddResetActivity target, View source) {
        super(target, source);
        this.target = target;
        // findRequiredView throws IllegalStateException naming this description when the id is
        // absent from the layout, and castView throws likewise if the view is not a Button.
        View view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onClick'");
        target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
        btNextView = view;
        // The debouncing listener drops a click that arrives while an earlier one is still
        // pending, so a double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_not_reset, "field 'tvNotReset' and method 'onClick'");
        target.tvNotReset = Utils.castView(view, R.id.tv_not_reset, "field 'tvNotReset'", TextView.class);
        tvNotResetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        // Views without a click handler are found and type-checked in a single call.
        target.ivHintImg = Utils.findRequiredViewAsType(source, R.id.iv_hint_img, "field 'ivHintImg'", LottieAnimationView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint_txt, "field 'tvHint'", TextView.class);
        target.tvResetSuccessHint = Utils.findRequiredViewAsType(source, R.id.tv_reset_success, "field 'tvResetSuccessHint'", TextView.class);
        target.ivDeviceResetIcon = Utils.findRequiredViewAsType(source, R.id.iv_device_reset_icon, "field 'ivDeviceResetIcon'", ImageView.class);
        target.llLocationHint = Utils.findRequiredViewAsType(source, R.id.ll_location_hint, "field 'llLocationHint'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        DeviceAddResetActivity target = this.target;
        // A second unbind call fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btNext = null;
        target.tvNotReset = null;
        target.ivHintImg = null;
        target.tvHint = null;
        target.tvResetSuccessHint = null;
        target.ivDeviceResetIcon = null;
        target.llLocationHint = null;

        // Removing the listeners drops the anonymous listeners' references back to the activity.
        btNextView.setOnClickListener(null);
        btNextView = null;
        tvNotResetView.setOnClickListener(null);
        tvNotResetView = null;

        super.unbind();
    }
}
