/*
 * Binds the privacy screen's hint text and its agree and disagree buttons, and sends clicks on
 * both buttons to onViewClicked. The base title-bar binding runs first in the constructor and last
 * in unbind, around this class's own fields. Both buttons are also kept here so unbind can clear
 * their listeners. A second unbind throws IllegalStateException.
 */
package com.taltalia.qvfun.main.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class PrivacyPolicyActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private PrivacyPolicyActivity target;
    private View viewDisagree;
    private View viewAgree;

    public PrivacyPolicyActivity_ViewBinding(final PrivacyPolicyActivity target, View source) {
        super(target, source);
        this.target = target;
        // tvHint gets no listener here; its links come from the spans set in initData.
        target.tvHint = (TextView) Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        View view = Utils.findRequiredView(source, R.id.bt_disagree, "field 'btDisagree' and method 'onViewClicked'");
        target.btDisagree = (Button) Utils.castView(view, R.id.bt_disagree, "field 'btDisagree'", Button.class);
        this.viewDisagree = view;
        // Debounced listener; both buttons share onViewClicked, which branches on the view ID.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.bt_agree, "field 'btAgree' and method 'onViewClicked'");
        target.btAgree = (Button) Utils.castView(view2, R.id.bt_agree, "field 'btAgree'", Button.class);
        this.viewAgree = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // A null target means unbind already ran, so the guard throws instead of clearing twice.
        PrivacyPolicyActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvHint = null;
        target.btDisagree = null;
        target.btAgree = null;
        // The kept views drop their listeners before the base binding clears the title bar.
        this.viewDisagree.setOnClickListener(null);
        this.viewDisagree = null;
        this.viewAgree.setOnClickListener(null);
        this.viewAgree = null;
        super.unbind();
    }
}
