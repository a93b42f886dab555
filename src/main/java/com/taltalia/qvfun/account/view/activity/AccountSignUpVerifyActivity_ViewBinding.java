/*
 * Wires the sign-up verification screen's views into the fields of AccountSignUpVerifyActivity and
 * sends clicks on the send button, the sign-up button and the background container to the one
 * onViewClicked method. Every lookup is required, so the constructor needs the inflated layout as
 * its source view. Unbind reverses the work: it clears the fields and listeners, then hands off to
 * the base binding for the title bar.
 */
package com.taltalia.qvfun.account.view.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.MyVerifyEditText;

import es.golmar.g2callplus.R;

public class AccountSignUpVerifyActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    /**
     * Held only between construction and unbind; a null value marks the bindings as already
     * released.
     */
    private AccountSignUpVerifyActivity target;

    /**
     * Clickable views are kept separately so unbind can still detach their listeners after the
     * activity's fields have been nulled.
     */
    private View btSendView;
    private View btSignUpView;
    private View clBackgroundView;

    public AccountSignUpVerifyActivity_ViewBinding(AccountSignUpVerifyActivity target, View source) {
        super(target, source);

        this.target = target;

        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", MyVerifyEditText.class);
        View view;
        // A missing id throws at once, and the description string names the field and method in
        // that error.
        view = Utils.findRequiredView(source, R.id.bt_send, "field 'btSend' and method 'onViewClicked'");
        target.btSend = Utils.castView(view, R.id.bt_send, "field 'btSend'", Button.class);
        btSendView = view;
        // The debouncing listener ignores a click that follows another too closely, so a quick
        // double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.cbPolicy = Utils.findRequiredViewAsType(source, R.id.cb_policy, "field 'cbPolicy'", CheckBox.class);
        target.tvPolicy = Utils.findRequiredViewAsType(source, R.id.tv_policy, "field 'tvPolicy'", TextView.class);
        view = Utils.findRequiredView(source, R.id.bt_sign_up, "field 'btSignUp' and method 'onViewClicked'");
        target.btSignUp = Utils.castView(view, R.id.bt_sign_up, "field 'btSignUp'", Button.class);
        btSignUpView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The background container is also clickable, so a tap outside the inputs reaches the same
        // handler.
        view = Utils.findRequiredView(source, R.id.cl_background, "field 'clBackground' and method 'onViewClicked'");
        target.clBackground = Utils.castView(view, R.id.cl_background, "field 'clBackground'", ConstraintLayout.class);
        clBackgroundView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        AccountSignUpVerifyActivity target = this.target;
        // A second call to unbind fails here instead of touching views that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon = null;
        target.tvHint = null;
        target.etCode = null;
        target.btSend = null;
        target.cbPolicy = null;
        target.tvPolicy = null;
        target.btSignUp = null;
        target.clBackground = null;

        // Removing the listeners means the views no longer hold anonymous classes that reference
        // the activity.
        btSendView.setOnClickListener(null);
        btSendView = null;
        btSignUpView.setOnClickListener(null);
        btSignUpView = null;
        clBackgroundView.setOnClickListener(null);
        clBackgroundView = null;

        // The base class unbinds last, after this subclass has released everything it bound.
        super.unbind();
    }
}
