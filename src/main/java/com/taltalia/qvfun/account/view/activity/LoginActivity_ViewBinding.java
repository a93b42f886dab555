/*
 * Binds LoginActivity's views and sends clicks on the login, register, lost-password and
 * background views to its single onClick method, which tells them apart by id. The constructor
 * fills the two input fields, three buttons, the image and the title bar. It keeps each clickable
 * view so that unbind can detach its listener. Unbind clears all of these before the base
 * title-bar binding releases its own views.
 */
package com.taltalia.qvfun.account.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.view.MyCheckEditView;
import com.taltalia.qvfun.publico.widget.MyTitleBackground;

import es.golmar.g2callplus.R;

public class LoginActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    /**
     * Non-null from construction until unbind; unbind uses null to detect a second call.
     */
    private LoginActivity target;

    private View btLoginView;
    private View btRegisterView;
    private View btLossPwdView;
    private View clBackgroundView;

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        super(target, source);

        this.target = target;

        target.etUser = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'etUser'", MyCheckEditView.class);
        target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPwd'", MyCheckEditView.class);
        View view;
        // The button with id bt_next is bound to the field btLogin, and the description string
        // names both the field and the method for the error raised when the id is missing.
        view = Utils.findRequiredView(source, R.id.bt_next, "field 'btLogin' and method 'onClick'");
        target.btLogin = Utils.castView(view, R.id.bt_next, "field 'btLogin'", Button.class);
        btLoginView = view;
        // The debouncing listener ignores a click that follows another too closely, so a double
        // tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_register, "field 'btRegister' and method 'onClick'");
        target.btRegister = Utils.castView(view, R.id.bt_register, "field 'btRegister'", Button.class);
        btRegisterView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_loss_password, "field 'btLossPwd' and method 'onClick'");
        target.btLossPwd = Utils.castView(view, R.id.bt_loss_password, "field 'btLossPwd'", Button.class);
        btLossPwdView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
        target.tbMain = Utils.findRequiredViewAsType(source, R.id.tb_main, "field 'tbMain'", MyTitleBackground.class);
        // The background has no field on the activity; only its view is kept here so its listener
        // can be removed later.
        view = Utils.findRequiredView(source, R.id.cl_background, "method 'onClick'");
        clBackgroundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.etUser = null;
        target.etPwd = null;
        target.btLogin = null;
        target.btRegister = null;
        target.btLossPwd = null;
        target.imageView = null;
        target.tbMain = null;

        // The background listener is detached as well even though no activity field exists for it,
        // and each stored view is nulled after its listener is cleared.
        btLoginView.setOnClickListener(null);
        btLoginView = null;
        btRegisterView.setOnClickListener(null);
        btRegisterView = null;
        btLossPwdView.setOnClickListener(null);
        btLossPwdView = null;
        clBackgroundView.setOnClickListener(null);
        clBackgroundView = null;

        // The base class unbinds last, after this subclass has released its own views.
        super.unbind();
    }
}
