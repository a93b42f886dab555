/*
 * Binds DevicePushConfigActivity's list, refresh layout and select-all text to the layout. Taps on
 * the select-all text and the save button are routed to onViewClicked through debounced listeners.
 * The save button has no field, so only its view is kept, for unbind to detach its listener.
 * unbind clears the fields and listeners, then the base bindings, and a second call throws.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class DevicePushConfigActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DevicePushConfigActivity target;
    private View selectAllView;
    private View saveView;
    public DevicePushConfigActivity_ViewBinding(DevicePushConfigActivity target, View source){
        super(target,source);
        this.target = target;
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.srlMain = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'srlMain'", SwipeRefreshLayout.class);

        View selectAll = Utils.findRequiredView(source,R.id.tv_all,"field 'tvAll' and method 'onViewClicked'");
        target.tvAll = Utils.castView(selectAll,R.id.tv_all,"field 'tvAll'",TextView.class);
        selectAllView = selectAll;
        selectAll.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });

        // The description names only the method, as no field is bound to this view.
        View save = Utils.findRequiredView(source,R.id.bt_save,"method 'onViewClicked'");
        saveView = save;
        save.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        DevicePushConfigActivity target = this.target;
        // A null target means unbind already ran once.
        if(target==null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target=null;
        target.rvList = null;
        target.srlMain = null;
        target.tvAll = null;

        selectAllView.setOnClickListener(null);
        selectAllView = null;
        saveView.setOnClickListener(null);
        saveView = null;
        super.unbind();
    }
}
