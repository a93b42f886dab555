/*
 * Binds LoadingActivity's llBackground field to the ll_background view of the inflated layout and
 * clears it again on unbind; a second unbind throws because target is already null.
 */
package com.taltalia.qvfun.main.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.golmar.g2callplus.R;

public class LoadingActivity_ViewBinding implements Unbinder {
    private LoadingActivity target;

    public LoadingActivity_ViewBinding(LoadingActivity target, View source) {
        this.target = target;

        target.llBackground = Utils.findRequiredViewAsType(source, R.id.ll_background, "field 'llBackground'", LinearLayout.class);
    }


    @Override
    public void unbind() {
        LoadingActivity localTarget = target;
        if (localTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes any later unbind call fail at once.
        target = null;

        localTarget.llBackground = null;
    }
}
