package com.taltalia.qvfun.publico.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.golmar.g2callplus.R;

/**
 * Binds the drop-down row's text view into GirdDropDownBaseAdapter.ViewHolder.mText.
 * ButterKnife finds this class by the holder's binary name plus "_ViewBinding".
 */
public class GirdDropDownBaseAdapter$ViewHolder_ViewBinding implements Unbinder {
    private GirdDropDownBaseAdapter.ViewHolder target;

    public GirdDropDownBaseAdapter$ViewHolder_ViewBinding(GirdDropDownBaseAdapter.ViewHolder target, View source) {
        this.target = target;

        target.mText = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText'", TextView.class);
    }

    @Override
    public void unbind() {
        GirdDropDownBaseAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mText = null;
    }
}
