/*
 * Binds the query screen's views to the activity's fields and routes taps on the time text to
 * onViewClicked. unbind reverses each binding and works only once, because a second call finds
 * target null and throws.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class DeviceAddSmartSwitchQueryActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceAddSmartSwitchQueryActivity target;
    /**
     * Kept so that unbind can remove the listener from the same view that received it.
     */
    private View timeView;

    public DeviceAddSmartSwitchQueryActivity_ViewBinding(DeviceAddSmartSwitchQueryActivity target, View source) {
        super(target,source);

        this.target = target;

        target.rlQueryState = Utils.findRequiredViewAsType(source, R.id.rl_query_state, "field 'rlQueryState'", RelativeLayout.class);
        // The time text is looked up once and used both as the tvQueryTime field and as the click
        // source.
        View view = Utils.findRequiredView(source, R.id.tv_time, "field 'tvQueryTime' and method 'onViewClicked'");
        target.tvQueryTime = Utils.castView(view, R.id.tv_time, "field 'tvQueryTime'", TextView.class);
        timeView = view;
        // The debouncing listener drops rapid repeat taps, so a double tap does not start the
        // retry twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.ivQueryIcon = Utils.findRequiredViewAsType(source, R.id.iv_query_icon, "field 'ivQueryIcon'", ImageView.class);
        target.tvQueryHint = Utils.findRequiredViewAsType(source, R.id.tv_query_hint, "field 'tvQueryHint'", TextView.class);
    }

    @Override
    public void unbind() {
        DeviceAddSmartSwitchQueryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means any later unbind call fails fast with the exception above.
        this.target = null;

        target.rlQueryState = null;
        target.tvQueryTime = null;
        target.ivQueryIcon = null;
        target.tvQueryHint = null;

        // The listener is removed through the kept view, because the activity field was nulled
        // just before.
        timeView.setOnClickListener(null);
        timeView = null;

        super.unbind();
    }
}
