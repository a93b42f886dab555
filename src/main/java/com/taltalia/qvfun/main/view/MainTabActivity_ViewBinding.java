/*
 * Binds the main activity's three bottom-tab labels and its hidden input field, and sends clicks
 * on the tabs to onClick. Each tab view is looked up as required, cast to TextView, and stored
 * both in the activity and in this binding so unbind can remove its listener later. unbind nulls
 * the activity's fields, then detaches the listeners, and throws if it is called a second time.
 */
package com.taltalia.qvfun.main.view;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.golmar.g2callplus.R;

public class MainTabActivity_ViewBinding implements Unbinder {
    /**
     * Stays non-null until unbind, so it also serves as the already-unbound flag.
     */
    private MainTabActivity target;
    private View viewCallLog;
    private View viewDevice;
    private View viewMe;

    public MainTabActivity_ViewBinding(final MainTabActivity target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.main_iv_device, "field 'tvDevice' and method 'onClick'");
        target.tvDevice = (TextView) Utils.castView(view, R.id.main_iv_device, "field 'tvDevice'", TextView.class);
        this.viewDevice = view;
        // Debounced, so rapid taps reach onClick once; onClick picks the tab by the view's ID.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.main_iv_callLog, "field 'tvDiaInfo' and method 'onClick'");
        target.tvDiaInfo = (TextView) Utils.castView(view2, R.id.main_iv_callLog, "field 'tvDiaInfo'", TextView.class);
        this.viewCallLog = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View view3 = Utils.findRequiredView(source, R.id.main_iv_me, "field 'tvMe' and method 'onClick'");
        target.tvMe = (TextView) Utils.castView(view3, R.id.main_iv_me, "field 'tvMe'", TextView.class);
        this.viewMe = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // etTest has no click binding, so only the activity keeps a reference to it.
        target.etTest = (EditText) Utils.findRequiredViewAsType(source, R.id.et_test, "field 'etTest'", EditText.class);
    }

    @Override
    public void unbind() {
        // The local copy lets the activity's fields be cleared after this.target is nulled.
        MainTabActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.tvDevice = null;
        target.tvDiaInfo = null;
        target.tvMe = null;
        target.etTest = null;
        // The tab views drop their listeners so they no longer reference the activity.
        this.viewDevice.setOnClickListener(null);
        this.viewDevice = null;
        this.viewCallLog.setOnClickListener(null);
        this.viewCallLog = null;
        this.viewMe.setOnClickListener(null);
        this.viewMe = null;
    }
}
