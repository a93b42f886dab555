/*
 * Binds MeSettingActivity's nine annotated fields to views found in source and routes taps on the
 * nickname, password, logout and login rows to the activity's onClick through debouncing
 * listeners. Fields without a click handler are looked up and cast in one step. Clickable rows are
 * found, cast, and also kept in a field of this class for unbind. unbind nulls all nine activity
 * fields, removes the four listeners, then clears the base binding, and it throws if called a
 * second time.
 */
package com.taltalia.qvfun.me.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class MeSettingActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    /**
     * Set to null by unbind, which uses it to detect a repeated call.
     */
    private MeSettingActivity target;
    private View clChangePasswordView;
    private View clLogoutView;
    private View clLoginView;
    private View clNickNameView;

    public MeSettingActivity_ViewBinding(final MeSettingActivity target, View source) {
        super(target, source);
        this.target = target;
        // findRequiredViewAsType fails with the quoted description if the id is missing or the
        // view is not of the given class, so the layout must contain each of these ids with a
        // matching type.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tv_nick_name, "field 'tvNickName'", TextView.class);
        target.clAccount = Utils.findRequiredViewAsType(source, R.id.cl_account, "field 'clAccount'", ConstraintLayout.class);
        // Each clickable row is kept both in the activity field and in this class, because unbind
        // nulls the activity field before it removes the listeners.
        View view = Utils.findRequiredView(source, R.id.cl_change_password, "field 'clChangePassword' and method 'onClick'");
        target.clChangePassword = Utils.castView(view, R.id.cl_change_password, "field 'clChangePassword'", ConstraintLayout.class);
        this.clChangePasswordView = view;
        // Every listener forwards to the same onClick, which branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_logout, "field 'clLogout' and method 'onClick'");
        target.clLogout = Utils.castView(view, R.id.cl_logout, "field 'clLogout'", ConstraintLayout.class);
        this.clLogoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_login, "field 'clLogin' and method 'onClick'");
        target.clLogin = Utils.castView(view, R.id.cl_login, "field 'clLogin'", ConstraintLayout.class);
        this.clLoginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llAccount = Utils.findRequiredViewAsType(source, R.id.ll_account, "field 'llAccount'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.cl_nick_name, "field 'clNickName' and method 'onClick'");
        target.clNickName = Utils.castView(view, R.id.cl_nick_name, "field 'clNickName'", ConstraintLayout.class);
        this.clNickNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MeSettingActivity target = this.target;
        // Throwing here keeps a second unbind from calling setOnClickListener on fields already
        // nulled.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ivIcon = null;
        target.tvAccount = null;
        target.tvNickName = null;
        target.clAccount = null;
        target.clChangePassword = null;
        target.clLogout = null;
        target.clLogin = null;
        target.llAccount = null;
        target.clNickName = null;
        // The listeners are removed through this class's own references, since the activity's
        // fields were cleared just above.
        this.clChangePasswordView.setOnClickListener(null);
        this.clChangePasswordView = null;
        this.clLogoutView.setOnClickListener(null);
        this.clLogoutView = null;
        this.clLoginView.setOnClickListener(null);
        this.clLoginView = null;
        this.clNickNameView.setOnClickListener(null);
        this.clNickNameView = null;
        super.unbind();
    }
}
