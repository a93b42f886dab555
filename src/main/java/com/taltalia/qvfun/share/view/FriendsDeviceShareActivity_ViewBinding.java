/*
 * Binds the views of FriendsDeviceShareActivity's layout into its fields through ButterKnife and
 * sends clicks on the delete button, the delete entry and the add entry to the activity's
 * onViewClicked. unbind clears every field and listener it set.
 */
package com.taltalia.qvfun.share.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class FriendsDeviceShareActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    /**
     * Set to null by unbind; a second unbind sees null and throws.
     */
    private FriendsDeviceShareActivity target;

    /**
     * The click-bound views are kept here so unbind can remove their listeners.
     */
    private View btDeleteView;

    private View tvDeleteView;

    private View tvAddView;

    public FriendsDeviceShareActivity_ViewBinding(final FriendsDeviceShareActivity target, View source) {
        // The superclass binds the title bar views before this class binds the screen's own views.
        super(target, source);

        this.target = target;

        View view;
        // Each required lookup throws if the id is missing from the layout or has the wrong type,
        // so a layout change shows up as soon as the screen is created.
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.srlMain = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'srlMain'", SwipeRefreshLayout.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        target.tvAccountShare = Utils.findRequiredViewAsType(source, R.id.tv_account_share, "field 'tvAccountShare'", TextView.class);
        target.tvShareWith = Utils.findRequiredViewAsType(source, R.id.tv_account_share_1, "field 'tvShareWith'", TextView.class);
        // bt_delete is both a field and a click target, so it is found once as a plain View, then
        // cast for the field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.bt_delete, "field 'btDelete' and method 'onViewClicked'");
        target.btDelete = Utils.castView(view, R.id.bt_delete, "field 'btDelete'", Button.class);
        btDeleteView = view;
        // The debouncing listener drops clicks that follow too quickly after one being handled, so
        // a double tap does not open two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
        target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
        tvDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", LinearLayout.class);
        // tv_add has no field in the activity; only its click is bound.
        view = Utils.findRequiredView(source, R.id.tv_add, "method 'onViewClicked'");
        tvAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        FriendsDeviceShareActivity target = this.target;
        // Copying target to a local and nulling the field first makes repeated unbind calls fail
        // fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvList = null;
        target.srlMain = null;
        target.tvHint = null;
        target.tvAccountShare = null;
        target.tvShareWith = null;
        target.btDelete = null;
        target.tvDelete = null;
        target.llBottom = null;

        // Removing the listeners stops the views from keeping references to the activity after
        // unbind.
        btDeleteView.setOnClickListener(null);
        btDeleteView = null;
        tvDeleteView.setOnClickListener(null);
        tvDeleteView = null;
        tvAddView.setOnClickListener(null);
        tvAddView = null;

        // The superclass unbinds its title bar views last, after this class's views are cleared.
        super.unbind();
    }
}
