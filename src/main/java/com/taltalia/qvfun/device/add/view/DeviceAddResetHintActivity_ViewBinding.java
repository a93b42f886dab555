/*
 * Binds the reset-hint page's single button to its field and sends its clicks to onClick; unbind
 * undoes both and must be called at most once.
 */
package com.taltalia.qvfun.device.add.view;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class DeviceAddResetHintActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceAddResetHintActivity target;
    private View btResetSuccessView;

    public DeviceAddResetHintActivity_ViewBinding(DeviceAddResetHintActivity target, View source) {
        super(target, source);
        this.target = target;
        // Throws IllegalStateException with this description if the layout lacks bt_reset_success,
        // and castView throws if the view is not a Button.
        View view = Utils.findRequiredView(source, R.id.bt_reset_success, "field 'btResetSuccess' and method 'onClick'");
        target.btResetSuccess = Utils.castView(view, R.id.bt_reset_success, "field 'btResetSuccess'", Button.class);
        btResetSuccessView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceAddResetHintActivity target = this.target;
        // A null target means unbind already ran, so a repeated call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btResetSuccess = null;

        // Detaching the listener drops the anonymous listener's reference to the activity.
        btResetSuccessView.setOnClickListener(null);
        btResetSuccessView = null;

        super.unbind();
    }
}
