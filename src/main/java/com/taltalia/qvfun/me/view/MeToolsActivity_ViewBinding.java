/*
 * Attaches debouncing click listeners to the LAN preview and network configuration views, and both
 * forward to MeToolsActivity.onViewClicked. No activity fields are set because the activity
 * declares no bound views. unbind removes both listeners and clears the base binding, and it
 * throws if it has already run.
 */
package com.taltalia.qvfun.me.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class MeToolsActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private MeToolsActivity target;
    private View lanPreviewView;
    private View configWifiView;

    public MeToolsActivity_ViewBinding(final MeToolsActivity target, View source) {
        super(target, source);
        this.target = target;
        // The view is required, so a layout without this id makes binding fail with the quoted
        // description.
        View view = Utils.findRequiredView(source, R.id.ov_lan_preview, "method 'onViewClicked'");
        this.lanPreviewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_config_wifi, "method 'onViewClicked'");
        this.configWifiView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        // target is kept only as the already-unbound flag; nothing else is read from it.
        if (this.target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        this.lanPreviewView.setOnClickListener(null);
        this.lanPreviewView = null;
        this.configWifiView.setOnClickListener(null);
        this.configWifiView = null;
        super.unbind();
    }
}
