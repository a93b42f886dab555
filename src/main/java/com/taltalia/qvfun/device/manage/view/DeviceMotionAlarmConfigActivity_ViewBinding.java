/*
 * Connects DeviceMotionAlarmConfigActivity to its layout and tears that link down again. The
 * constructor finds each bound view in source, stores it into the activity's fields and attaches
 * click listeners that forward to the activity's onClick. unbind undoes all of it. The nine
 * clickable views are also kept in this object's own fields, because the six sensitivity icons
 * have no field in the activity and unbind must still detach their listeners. Binding must happen
 * before the activity touches its views, and unbind may run only once.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

import es.golmar.g2callplus.R;

public class DeviceMotionAlarmConfigActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    /**
     * Activity being bound; unbind clears it, which is how a second unbind call is detected.
     */
    private DeviceMotionAlarmConfigActivity target;

    /**
     * Clickable views held so unbind can remove their listeners; the sensitivity icons exist only
     * here.
     */
    private View viewMotionDetect;
    private View viewMobileTrack;
    private View viewNotify;
    private View viewSensitive1;
    private View viewSensitive2;
    private View viewSensitive3;
    private View viewSensitive4;
    private View viewSensitive5;
    private View viewSensitive6;

    public DeviceMotionAlarmConfigActivity_ViewBinding(DeviceMotionAlarmConfigActivity target, View source) {
        // The parent binding handles the title bar views first.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // type, so a layout mismatch fails at bind time rather than later.
        target.llMotionDetectionSensitivity = Utils.findRequiredViewAsType(source, R.id.ll_sensitivity, "field 'llMotionDetectionSensitivity'", LinearLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);

        // The description names both the field and the method, so a missing view is reported
        // against both.
        view = Utils.findRequiredView(source, R.id.ov_motion_detect, "field 'ovMotionDetection' and method 'onClick'");
        target.ovMotionDetection = Utils.castView(view, R.id.ov_motion_detect, "field 'ovMotionDetection'", MyOptionView.class);
        viewMotionDetect = view;
        // DebouncingOnClickListener drops a tap that follows another too quickly, so a double tap
        // does not toggle a switch twice through onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.ov_mobile_track, "field 'ovMobileTrack' and method 'onClick'");
        target.ovMobileTrack = Utils.castView(view, R.id.ov_mobile_track, "field 'ovMobileTrack'", MyOptionView.class);
        viewMobileTrack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        target.llSensitivity = Utils.findRequiredViewAsType(source, R.id.ll_sensitivity_bg, "field 'llSensitivity'", LinearLayout.class);
        target.clList = Utils.findRequiredViewAsType(source, R.id.cl_list, "field 'clList'", ConstraintLayout.class);

        view = Utils.findRequiredView(source, R.id.ov_notify, "field 'ovNotify' and method 'onClick'");
        target.ovNotify = Utils.castView(view, R.id.ov_notify, "field 'ovNotify'", MyOptionView.class);
        viewNotify = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        // Sensitivity icons are only click targets: each passes the tapped view to onClick, whose
        // view id selects a level from 1 to 6.
        view = Utils.findRequiredView(source, R.id.iv_sensitive_1, "method 'onClick'");
        viewSensitive1 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_sensitive_2, "method 'onClick'");
        viewSensitive2 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_sensitive_3, "method 'onClick'");
        viewSensitive3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_sensitive_4, "method 'onClick'");
        viewSensitive4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_sensitive_5, "method 'onClick'");
        viewSensitive5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_sensitive_6, "method 'onClick'");
        viewSensitive6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceMotionAlarmConfigActivity target = this.target;
        // A second unbind finds target already null and fails instead of touching cleared views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Field references are dropped so the activity no longer points at its detached views.
        target.llMotionDetectionSensitivity = null;
        target.rvList = null;
        target.ovMotionDetection = null;
        target.ovMobileTrack = null;
        target.llSensitivity = null;
        target.clList = null;
        target.ovNotify = null;

        // Each listener is removed before its reference is dropped, so later clicks no longer
        // reach the activity.
        viewMotionDetect.setOnClickListener(null);
        viewMotionDetect = null;
        viewMobileTrack.setOnClickListener(null);
        viewMobileTrack = null;
        viewNotify.setOnClickListener(null);
        viewNotify = null;
        viewSensitive1.setOnClickListener(null);
        viewSensitive1 = null;
        viewSensitive2.setOnClickListener(null);
        viewSensitive2 = null;
        viewSensitive3.setOnClickListener(null);
        viewSensitive3 = null;
        viewSensitive4.setOnClickListener(null);
        viewSensitive4 = null;
        viewSensitive5.setOnClickListener(null);
        viewSensitive5 = null;
        viewSensitive6.setOnClickListener(null);
        viewSensitive6 = null;

        // The parent releases its title bar views last, after this class's own cleanup.
        super.unbind();
    }
}
