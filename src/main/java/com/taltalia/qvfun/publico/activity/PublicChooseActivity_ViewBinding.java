/*
 * Connects PublicChooseActivity's rvList field to the rv_list view after the base class's bindings
 * are set, and clears that field again on unbind.
 */
package com.taltalia.qvfun.publico.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class PublicChooseActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {

    private PublicChooseActivity target;

    public PublicChooseActivity_ViewBinding(PublicChooseActivity target, View source) {
        super(target, source);
        this.target = target;
        // findRequiredViewAsType throws if the layout has no rv_list view or that view is not a
        // RecyclerView, and names the field in the message.
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PublicChooseActivity target = this.target;
        // The first unbind nulls target, so any further call throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.rvList = null;
        super.unbind();
    }
}
