/*
 * Butter Knife binding for DeviceAddApWifiConActivity. The constructor looks up the password text,
 * tips text and next button, stores them in the activity's fields, and routes clicks on the
 * password text and the button to the activity's onClick. unbind reverses this by clearing the
 * fields and listeners, and it can run only once.
 */
package com.taltalia.qvfun.device.add.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class DeviceAddApWifiConActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceAddApWifiConActivity target;

    private View passwordView;

    private View nextView;

    public DeviceAddApWifiConActivity_ViewBinding(final DeviceAddApWifiConActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // The description string is used in the exception thrown when the layout lacks this id or
        // the view has the wrong type.
        view = Utils.findRequiredView(source, R.id.tv_password, "field 'tvPassword' and method 'onClick'");
        target.tvPassword = Utils.castView(view, R.id.tv_password, "field 'tvPassword'", TextView.class);
        passwordView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tv_tips, "field 'tvTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onClick'");
        target.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A second call finds target already null and throws, so each binding allows exactly one
        // unbind.
        DeviceAddApWifiConActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvPassword = null;
        target.tvTips = null;
        target.btNext = null;

        // Removing the listeners drops the anonymous classes that hold the activity; after that
        // the saved views are released.
        passwordView.setOnClickListener(null);
        passwordView = null;
        nextView.setOnClickListener(null);
        nextView = null;

        super.unbind();
    }
}
