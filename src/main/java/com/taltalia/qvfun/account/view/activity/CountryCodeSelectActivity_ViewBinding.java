/*
 * Binds the country-code screen's side bar and list view into CountryCodeSelectActivity after the
 * base title-bar binding runs; both lookups are required and fail immediately if the layout lacks
 * either id.
 */
package com.taltalia.qvfun.account.view.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.sidebar.SideBar;

import es.golmar.g2callplus.R;

public class CountryCodeSelectActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private CountryCodeSelectActivity target;

    public CountryCodeSelectActivity_ViewBinding(CountryCodeSelectActivity target, View source) {
        super(target, source);

        this.target = target;

        target.sideBar = Utils.findRequiredViewAsType(source, R.id.sidebar, "field 'sideBar'", SideBar.class);
        target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", ListView.class);
    }

    @Override
    public void unbind() {
        CountryCodeSelectActivity target = this.target;
        // A second unbind throws instead of silently clearing an already-released target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sideBar = null;
        target.listView = null;

        // Base title-bar bindings are released only after these two fields are cleared.
        super.unbind();
    }
}
