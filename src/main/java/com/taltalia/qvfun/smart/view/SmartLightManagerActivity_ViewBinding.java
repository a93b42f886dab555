/*
 * Connects the activity's annotated fields and click handler to the views of an inflated layout,
 * and undoes that link on unbind. The constructor looks up each required view by id and stores it
 * in the target's field. It also routes clicks on the add button to onViewClick through a
 * debouncing listener.
 */
package com.taltalia.qvfun.smart.view;

import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class SmartLightManagerActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private SmartLightManagerActivity target;

    private View fabAddView;

    public SmartLightManagerActivity_ViewBinding(SmartLightManagerActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.gvMain = Utils.findRequiredViewAsType(source, R.id.gv_main, "field 'gvMain'", GridView.class);
        target.srlMain = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'srlMain'", SwipeRefreshLayout.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        // The add button view is kept in fabAddView so unbind can detach its click listener later.
        view = Utils.findRequiredView(source, R.id.fab_add, "field 'fabAdd' and method 'onViewClick'");
        target.fabAdd = Utils.castView(view, R.id.fab_add, "field 'fabAdd'", FloatingActionButton.class);
        fabAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SmartLightManagerActivity target = this.target;
        // A second unbind fails, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gvMain = null;
        target.srlMain = null;
        target.tvHint = null;
        target.fabAdd = null;

        fabAddView.setOnClickListener(null);
        fabAddView = null;

        // The parent's bindings are released last, after this class's own.
        super.unbind();
    }
}
