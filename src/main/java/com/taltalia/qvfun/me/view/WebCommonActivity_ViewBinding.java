/*
 * Binds WebCommonActivity's WebView field when constructed and clears it on unbind. A second
 * unbind throws IllegalStateException.
 */
package com.taltalia.qvfun.me.view;

import android.view.View;
import android.webkit.WebView;

import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class WebCommonActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private WebCommonActivity target;

    public WebCommonActivity_ViewBinding(WebCommonActivity target, View source) {
        super(target, source);
        this.target = target;
        // Fails with an exception if the layout has no WebView with this id.
        target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    }

    @Override
    public void unbind() {
        WebCommonActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Clearing target here makes any later unbind call throw.
        this.target = null;
        target.webview = null;
        super.unbind();
    }
}
