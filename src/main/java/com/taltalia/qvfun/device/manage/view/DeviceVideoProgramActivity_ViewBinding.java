/*
 * Connects the video-program screen's layout to its fields and sends clicks on the three mode
 * options and the save button to onViewClicked, which tells them apart by view id. Each clickable
 * view is also kept here so unbind can remove its listener after the activity's field has been
 * cleared. The list and its container are only looked up. The title-bar base binding runs first in
 * the constructor and last in unbind, and a second unbind throws.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

import es.golmar.g2callplus.R;

public class DeviceVideoProgramActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceVideoProgramActivity target;

    private View ovAllDayView;
    private View ovAlarmView;
    private View ovTimingView;
    private View btSaveView;

    public DeviceVideoProgramActivity_ViewBinding(final DeviceVideoProgramActivity target, View source) {
        super(target, source);
        this.target = target;
        View view;
        // The lookup message names both the field and the method, so a missing id reports what it
        // would have bound; the view found is then cast to the option widget type.
        view = Utils.findRequiredView(source, R.id.ov_all_day, "field 'ovAllDay' and method 'onViewClicked'");
        target.ovAllDay = Utils.castView(view, R.id.ov_all_day, "field 'ovAllDay'", MyOptionView.class);
        ovAllDayView = view;
        // The debouncing listener ignores clicks that come in quick succession, so a rapid double
        // tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_alarm, "field 'ovAlarm' and method 'onViewClicked'");
        target.ovAlarm = Utils.castView(view, R.id.ov_alarm, "field 'ovAlarm'", MyOptionView.class);
        ovAlarmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ov_timing, "field 'ovTiming' and method 'onViewClicked'");
        target.ovTiming = Utils.castView(view, R.id.ov_timing, "field 'ovTiming'", MyOptionView.class);
        ovTimingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // rvList and clList get no click handling and so have no listener field.
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.bt_save, "field 'btSave' and method 'onViewClicked'");
        target.btSave = Utils.castView(view, R.id.bt_save, "field 'btSave'", Button.class);
        btSaveView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.clList = Utils.findRequiredViewAsType(source, R.id.cl_list, "field 'clList'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        DeviceVideoProgramActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ovAllDay = null;
        target.ovAlarm = null;
        target.ovTiming = null;
        target.rvList = null;
        target.btSave = null;
        target.clList = null;

        // Listeners are detached through the held views because the matching target fields were
        // nulled just above.
        ovAllDayView.setOnClickListener(null);
        ovAllDayView = null;
        ovAlarmView.setOnClickListener(null);
        ovAlarmView = null;
        ovTimingView.setOnClickListener(null);
        ovTimingView = null;
        btSaveView.setOnClickListener(null);
        btSaveView = null;

        super.unbind();
    }
}
