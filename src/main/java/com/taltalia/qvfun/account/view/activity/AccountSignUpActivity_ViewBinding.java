/*
 * Binds the sign-up form's fields and click handlers from the layout root and clears them in
 * unbind. The account, password and confirmation inputs and the layout become activity fields. The
 * sign-up button, mode switch and background route clicks to onViewClicked through debouncing
 * listeners. Each view is required: a missing id or wrong type fails with the quoted description.
 */
package com.taltalia.qvfun.account.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.view.MyCheckEditView;

import es.golmar.g2callplus.R;

public class AccountSignUpActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private AccountSignUpActivity target;

    /**
     * The three clickable views are kept here so unbind can remove their listeners independently
     * of the activity's fields.
     */
    private View viewSignUp;
    private View viewMode;
    private View viewBackground;

    public AccountSignUpActivity_ViewBinding(final AccountSignUpActivity target, View source) {
        super(target, source);
        this.target = target;

        target.cevAccount = Utils.findRequiredViewAsType(source, R.id.cev_account, "field 'cevAccount'", MyCheckEditView.class);
        target.cevPassword = Utils.findRequiredViewAsType(source, R.id.cev_password,
                "field 'cevPassword'", MyCheckEditView.class);
        target.cevConfirmPassword = Utils.findRequiredViewAsType(source, R.id.cev_confirm_password,
                "field 'cevConfirmPassword'", MyCheckEditView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.bt_sign_up, "field 'btSignUp' and method 'onViewClicked'");
        target.btSignUp = Utils.castView(view, R.id.bt_sign_up, "field 'btSignUp'", Button.class);
        viewSignUp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // tv_mode is both a field, because updateMode sets its text, and a click target that
        // toggles the mode.
        view = Utils.findRequiredView(source, R.id.tv_mode, "field 'tvMode' and method 'onViewClicked'");
        target.tvMode = Utils.castView(view, R.id.tv_mode, "field 'tvMode'", TextView.class);
        viewMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // llMain is bound as a field only, with no click handler.
        target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);
        // cl_background has no field in the activity. It is bound only for clicks, so this class
        // holds the only reference to it.
        view = Utils.findRequiredView(source, R.id.cl_background, "method 'onViewClicked'");
        viewBackground = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A null target means unbind already ran; a repeat call throws.
        AccountSignUpActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.cevAccount = null;
        target.cevPassword = null;
        target.cevConfirmPassword = null;
        target.btSignUp = null;
        target.tvMode = null;
        target.llMain = null;

        viewSignUp.setOnClickListener(null);
        viewSignUp = null;

        viewMode.setOnClickListener(null);
        viewMode = null;

        // Every listener set in the constructor is removed here before the parent unbinds.
        viewBackground.setOnClickListener(null);
        viewBackground = null;

        super.unbind();
    }
}
