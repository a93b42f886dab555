/*
 * Attaches the router-info layout's views to the fields of a DeviceAddRouterInfoActivity. Clicks
 * on the next button and on the background container both go to onViewClicked, which tells them
 * apart by view id. The constructor fails with IllegalStateException when a required view is
 * missing or of the wrong type. unbind nulls the fields and detaches both listeners, and it may
 * run only once.
 */
package com.taltalia.qvfun.device.add.view;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvfun.publico.view.MyPasswordEditView;
import com.taltalia.qvfun.publico.widget.MyTitleBackground;

import es.golmar.g2callplus.R;

public class DeviceAddRouterInfoActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    /**
     * Non-null from construction until unbind, which uses null to detect a repeated call.
     */
    private DeviceAddRouterInfoActivity target;
    /**
     * Kept so unbind can clear the listener after the activity's fields are gone.
     */
    private View btNextView;
    private View clBackgroundView;

    public DeviceAddRouterInfoActivity_ViewBinding(DeviceAddRouterInfoActivity target, View source) {
        super(target, source);
        this.target = target;
        // Views with no click handler are found and type-checked in one step.
        target.cbSavePassword = Utils.findRequiredViewAsType(source, R.id.cb_save_password, "field 'cbSavePassword'", CheckBox.class);
        target.tbMain = Utils.findRequiredViewAsType(source, R.id.tb_main, "field 'tbMain'", MyTitleBackground.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", LottieAnimationView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        target.etSsid = Utils.findRequiredViewAsType(source, R.id.et_ssid, "field 'etSsid'", MyCheckEditView.class);
        target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", MyPasswordEditView.class);
        // The description names both the field and the handler, so a missing bt_next is reported
        // for both.
        View view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
        target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
        btNextView = view;
        // Debouncing ignores a click that arrives before an earlier one is processed, so a double
        // tap on next reaches the presenter once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_background, "field 'clBackground' and method 'onViewClicked'");
        target.clBackground = Utils.castView(view, R.id.cl_background, "field 'clBackground'", ConstraintLayout.class);
        clBackgroundView = view;
        // Background clicks go to the same handler, where they only hide the keyboard.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceAddRouterInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cbSavePassword = null;
        target.tbMain = null;
        target.ivIcon = null;
        target.tvHint = null;
        target.etSsid = null;
        target.etPassword = null;
        target.btNext = null;
        target.clBackground = null;

        // Removing the listeners drops their references back to the activity.
        btNextView.setOnClickListener(null);
        btNextView = null;
        clBackgroundView.setOnClickListener(null);
        clBackgroundView = null;

        // The parent binding's views are released after this class's own.
        super.unbind();
    }
}
