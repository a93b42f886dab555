/*
 * Binds the reset-password activity's views and click handlers from the layout root, and clears
 * them again. The constructor resolves each required view by id into the activity's
 * package-private fields; if an id is missing or the view has the wrong type, it fails with the
 * quoted field description. Clicks on the send and confirm buttons go to onViewClicked through
 * debouncing listeners. unbind nulls the same fields and listeners and may be called only once.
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
import com.taltalia.qvfun.publico.widget.MyVerifyEditText;

import es.golmar.g2callplus.R;

public class AccountRetPwdVerifyActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    /**
     * Held until unbind; a null value marks the bindings as cleared.
     */
    private AccountRetPwdVerifyActivity target;

    /**
     * Kept apart from the activity's button fields so unbind can still detach the listeners after
     * those fields are nulled.
     */
    private View viewSend;
    private View viewConfirm;

    public AccountRetPwdVerifyActivity_ViewBinding(final AccountRetPwdVerifyActivity target,
                                                   View source) {
        super(target, source);

        this.target = target;

        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'etCode'", MyVerifyEditText.class);
        View view;
        // Looked up as a plain View first, so the same reference serves both the cast field and
        // the click listener.
        view = Utils.findRequiredView(source, R.id.bt_send, "field 'btSend' and method 'onViewClicked'");
        target.btSend = Utils.castView(view, R.id.bt_send, "field 'btSend'", Button.class);
        viewSend = view;
        // The debouncing listener drops clicks that arrive before the previous one has been
        // dispatched, so a double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.cevPassword = Utils.findRequiredViewAsType(source, R.id.cev_password,
                "field 'cevPassword'", MyCheckEditView.class);
        target.cevConfirmPassword = Utils.findRequiredViewAsType(source, R.id.cev_confirm_password,
                "field 'cevConfirmPassword'", MyCheckEditView.class);
        view = Utils.findRequiredView(source, R.id.bt_confirm, "field 'btConfirm' and method 'onViewClicked'");
        target.btConfirm = Utils.castView(view, R.id.bt_confirm, "field 'btConfirm'", Button.class);
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_input_main, "field 'llMain'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        // A second call throws instead of silently doing nothing.
        AccountRetPwdVerifyActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvHint = null;
        target.etCode = null;
        target.btSend = null;
        target.cevPassword = null;
        target.cevConfirmPassword = null;
        target.btConfirm = null;
        target.llMain = null;

        // Detaching the listener drops its reference to the activity held by the anonymous class.
        viewSend.setOnClickListener(null);
        viewSend = null;

        viewConfirm.setOnClickListener(null);
        viewConfirm = null;

        // The parent's bindings are cleared last, after this class's own fields.
        super.unbind();
    }
}
