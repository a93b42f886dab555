/*
 * Butter Knife binding for DeviceAddApWifiSetActivity. The constructor finds the status text, next
 * button, Lottie icon, fail-hint layout, countdown text and network-error text and stores them in
 * the activity's fields. It wires only the next button, whose click calls onNextClick. unbind
 * clears the fields and that one listener, and it can run only once.
 */
package com.taltalia.qvfun.device.add.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class DeviceAddApWifiSetActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceAddApWifiSetActivity target;

    private View nextView;

    public DeviceAddApWifiSetActivity_ViewBinding(final DeviceAddApWifiSetActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // Each required lookup throws with the quoted field name when the layout lacks the id or
        // holds another view type, so the layout must keep all six ids.
        target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onNextClick'");
        target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
        nextView = view;
        // DebouncingOnClickListener drops clicks that arrive before it re-enables itself on the
        // main thread, so a fast double tap reaches onNextClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextClick();
            }
        });
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", LottieAnimationView.class);
        target.llAddFailHint = Utils.findRequiredViewAsType(source, R.id.ll_add_fail_hint, "field 'llAddFailHint'", LinearLayout.class);
        target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
        target.tvNetError = Utils.findRequiredViewAsType(source, R.id.tv_net_error, "field 'tvNetError'", TextView.class);
    }

    @Override
    public void unbind() {
        DeviceAddApWifiSetActivity target = this.target;
        // A second call finds target already cleared and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvStatus = null;
        target.btNext = null;
        target.ivIcon = null;
        target.llAddFailHint = null;
        target.tvCountdown = null;
        target.tvNetError = null;

        nextView.setOnClickListener(null);
        nextView = null;

        super.unbind();
    }
}
