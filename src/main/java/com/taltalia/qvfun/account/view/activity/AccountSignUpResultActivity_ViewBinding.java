/*
 * Binds the result screen's hint and welcome text views and routes clicks on bt_ok to the
 * activity's no-argument onViewClicked through a debouncing listener. unbind clears the fields and
 * the listener once and throws on a second call.
 */
package com.taltalia.qvfun.account.view.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class AccountSignUpResultActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private AccountSignUpResultActivity target;

    private View viewOk;

    public AccountSignUpResultActivity_ViewBinding(final AccountSignUpResultActivity target, View source) {
        super(target, source);

        this.target = target;

        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        target.tvWelcome = Utils.findRequiredViewAsType(source, R.id.tv_welcome, "field 'tvWelcome'", TextView.class);
        // bt_ok has no activity field and is bound only for clicks; onViewClicked takes no View,
        // so none is passed.
        View view = Utils.findRequiredView(source, R.id.bt_ok, "method 'onViewClicked'");
        viewOk = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // A null target marks bindings already cleared; a repeat call throws.
        AccountSignUpResultActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvHint = null;
        target.tvWelcome = null;

        viewOk.setOnClickListener(null);
        viewOk = null;

        super.unbind();
    }
}
