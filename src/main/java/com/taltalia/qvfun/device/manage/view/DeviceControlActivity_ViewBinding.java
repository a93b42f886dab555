/*
 * Wires seven views of the device control layout into an activity when built and undoes this in
 * unbind(). For each id, it finds the view in the source and casts it into the matching activity
 * field. It keeps a private reference to the view and attaches a debounced listener that forwards
 * to one shared onViewClicked(View), so the activity tells the views apart by id. The superclass
 * sets up the title bar bindings before these and tears them down after them.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

import es.golmar.g2callplus.R;

/**
 * Binds the device control screen's option rows and reboot button into DeviceControlActivity's
 * fields and sends their clicks to onViewClicked(View). BaseDeviceActivity has no bindings of its
 * own, so this extends the title bar binding directly.
 */
public class DeviceControlActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    /**
     * Set in the constructor and cleared by unbind(); null means the bindings are already gone.
     */
    private DeviceControlActivity target;
    /**
     * Each field ending in View keeps its view so that unbind() can detach the listener after the
     * activity's own fields are nulled.
     */
    private View ovVideoView;
    private View ovVideoFlipView;
    private View ovLedControlView;
    private View btRebootView;
    private View ovSmartSwitchView;
    private View ovInfraredLightView;
    private View ovSdCardView;

    public DeviceControlActivity_ViewBinding(DeviceControlActivity target, View source) {
        // The superclass binds the title bar views before the views below.
        super(target, source);
        this.target = target;

        View view;
        // findRequiredView fails with this description when the id is missing from the layout.
        // castView does the same when the view isn't a MyOptionView, so a layout mismatch shows up
        // at bind time rather than at first use.
        view = Utils.findRequiredView(source, R.id.ov_video, "field 'ovVideo' and method 'onViewClicked'");
        target.ovVideo = Utils.castView(view, R.id.ov_video, "field 'ovVideo'", MyOptionView.class);
        ovVideoView = view;
        // Butterknife's debouncing listener ignores a click that arrives while an earlier one is
        // still pending, so a quick double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_video_flip, "field 'ovVideoFlip' and method 'onViewClicked'");
        target.ovVideoFlip = Utils.castView(view, R.id.ov_video_flip, "field 'ovVideoFlip'", MyOptionView.class);
        ovVideoFlipView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_led_control, "field 'ovLedControl' and method 'onViewClicked'");
        target.ovLedControl = Utils.castView(view, R.id.ov_led_control, "field 'ovLedControl'", MyOptionView.class);
        ovLedControlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_reboot, "field 'btReboot' and method 'onViewClicked'");
        // The reboot control is cast to Button; the other six are MyOptionView rows.
        target.btReboot = Utils.castView(view, R.id.bt_reboot, "field 'btReboot'", Button.class);
        btRebootView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_smart_switch, "field 'ovSmartSwitch' and method 'onViewClicked'");
        target.ovSmartSwitch = Utils.castView(view, R.id.ov_smart_switch, "field 'ovSmartSwitch'", MyOptionView.class);
        ovSmartSwitchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_infrared_light, "field 'ovInfraredLight' and method 'onViewClicked'");
        target.ovInfraredLight = Utils.castView(view, R.id.ov_infrared_light, "field 'ovInfraredLight'", MyOptionView.class);
        ovInfraredLightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_sd_card, "field 'ovSdCard' and method 'onViewClicked'");
        target.ovSdCard = Utils.castView(view, R.id.ov_sd_card, "field 'ovSdCard'", MyOptionView.class);
        ovSdCardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceControlActivity target = this.target;
        // A second call to unbind() throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so the check above catches any later call.
        this.target = null;

        // Nulling these fields drops the activity's references to the bound views.
        target.ovVideo = null;
        target.ovVideoFlip = null;
        target.ovLedControl = null;
        target.btReboot = null;
        target.ovSmartSwitch = null;
        target.ovInfraredLight = null;
        target.ovSdCard = null;

        // Removing the listeners stops the views from reaching the activity.
        ovVideoView.setOnClickListener(null);
        ovVideoView = null;
        ovVideoFlipView.setOnClickListener(null);
        ovVideoFlipView = null;
        ovLedControlView.setOnClickListener(null);
        ovLedControlView = null;
        btRebootView.setOnClickListener(null);
        btRebootView = null;
        ovSmartSwitchView.setOnClickListener(null);
        ovSmartSwitchView = null;
        ovInfraredLightView.setOnClickListener(null);
        ovInfraredLightView = null;
        ovSdCardView.setOnClickListener(null);
        ovSdCardView = null;

        // Title bar bindings are released last, mirroring the order used in the constructor.
        super.unbind();
    }
}
