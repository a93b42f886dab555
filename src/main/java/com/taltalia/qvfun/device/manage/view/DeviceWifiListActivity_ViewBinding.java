/*
 * Looks up the Wi-Fi list screen's list, refresh layout, warning text and warning image by id,
 * assigns them to the activity's fields, and throws if any is missing. None of these views gets a
 * click listener, so unbind only clears the four fields before handing over to the title-bar base
 * binding. Calling unbind twice throws.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class DeviceWifiListActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceWifiListActivity target;

    public DeviceWifiListActivity_ViewBinding(final DeviceWifiListActivity target, View source) {
        super(target, source);
        this.target = target;
        // Each view is cast to its expected widget type, so an id that points at a different
        // widget fails here rather than later.
        target.lvDevices = Utils.findRequiredViewAsType(source, R.id.lv_devices, "field 'lvDevices'", ListView.class);
        target.srlMain = Utils.findRequiredViewAsType(source, R.id.srl_main, "field 'srlMain'", SwipeRefreshLayout.class);
        target.tvWarning = Utils.findRequiredViewAsType(source, R.id.tv_warning, "field 'tvWarning'", TextView.class);
        target.ivWarning = Utils.findRequiredViewAsType(source, R.id.iv_warning, "field 'ivWarning'", ImageView.class);
    }

    @Override
    public void unbind() {
        DeviceWifiListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.lvDevices = null;
        target.srlMain = null;
        target.tvWarning = null;
        target.ivWarning = null;

        super.unbind();
    }
}
