/*
 * Binds the storage card settings screen's views from its inflated layout onto the activity's
 * fields, and sends taps on the format row to the activity's onClick; unbind undoes both. Every
 * lookup is a required one, so a layout missing any of the four ids fails in this constructor
 * instead of leaving a null field.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

/**
 * 存储卡设置
 * */
public class DeviceTfCardConfigActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceTfCardConfigActivity target;

    /**
     * Kept only so unbind can detach the click listener from the format row after the activity's
     * own field has been cleared.
     */
    private View formatView;

    public DeviceTfCardConfigActivity_ViewBinding(final DeviceTfCardConfigActivity target, View source) {
        super(target, source);

        this.target = target;

        target.tvUsedState = Utils.findRequiredViewAsType(source, R.id.tv_used_state, "field 'tvUsedState'", TextView.class);
        target.pbUsedState = Utils.findRequiredViewAsType(source, R.id.pb_used_state, "field 'pbUsedState'", ProgressBar.class);
        View view = Utils.findRequiredView(source, R.id.ll_format, "field 'llFormat' and method 'onClick'");
        target.llFormat = Utils.castView(view, R.id.ll_format, "field 'llFormat'", LinearLayout.class);
        formatView = view;
        // The debouncing listener drops a tap that comes too soon after the previous one, so a
        // quick double tap does not reach onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.ivSdError = Utils.findRequiredViewAsType(source, R.id.iv_sd_error, "field 'ivSdError'", ImageView.class);
    }

    @Override
    public void unbind() {
        DeviceTfCardConfigActivity target = this.target;
        // The target is dropped on the first unbind, so a second call fails here instead of
        // clearing fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvUsedState = null;
        target.pbUsedState = null;
        target.llFormat = null;
        target.ivSdError = null;

        formatView.setOnClickListener(null);
        formatView = null;

        super.unbind();
    }
}
