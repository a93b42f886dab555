/*
 * Connects AlarmMessageFilterActivity's annotated fields and its onViewClick handler to the
 * inflated layout, in the ButterKnife binding style. The constructor looks up each required view
 * by id, casts it into the matching activity field, and installs a debouncing click listener that
 * forwards to onViewClick. The clickable views are also kept here so unbind can detach their
 * listeners. unbind reverses all of this once and then lets the titlebar base binding clear its
 * own views.
 */
package com.taltalia.qvfun.main.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

import es.golmar.g2callplus.R;

public class AlarmMessageFilterActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    /**
     * Cleared by unbind; a null target marks the bindings as already released.
     */
    private AlarmMessageFilterActivity target;
    /**
     * Click-listener views are kept only so unbind can remove their listeners; llMain is not
     * clickable and has no entry.
     */
    private View vdpView;
    private View iotView;
    private View videoView;
    private View periodView;
    private View startTimeView;
    private View endTimeView;
    private View applyButton;

    public AlarmMessageFilterActivity_ViewBinding(AlarmMessageFilterActivity target, View source) {
        // Java runs the base binding first, so the titlebar views are bound before this screen's
        // own fields.
        super(target, source);

        this.target = target;

        // findRequiredView throws if the id is missing from the layout; the description string
        // names the field and method for that error message.
        View vdpOption = Utils.findRequiredView(source, R.id.sv_vdp, "field 'svCall' and method 'onViewClick'");
        target.svCall = Utils.castView(vdpOption, R.id.sv_vdp, "field 'svCall'", MyOptionView.class);
        vdpView = vdpOption;
        // DebouncingOnClickListener drops repeat clicks that arrive before the previous one has
        // been handled, so a quick double tap reaches onViewClick once and cannot toggle a switch
        // twice.
        vdpOption.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });

        View iotOption = Utils.findRequiredView(source, R.id.sv_iot, "field 'svFangQu' and method 'onViewClick'");
        target.svFangQu = Utils.castView(iotOption, R.id.sv_iot, "field 'svFangQu'", MyOptionView.class);
        iotView = iotOption;
        iotOption.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });

        View videoOption = Utils.findRequiredView(source, R.id.sv_video, "field 'svMotion' and method 'onViewClick'");
        target.svMotion = Utils.castView(videoOption, R.id.sv_video, "field 'svMotion'", MyOptionView.class);
        videoView = videoOption;
        videoOption.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });

        View periodOption = Utils.findRequiredView(source, R.id.sv_period, "field 'svPeriod' and method 'onViewClick'");
        target.svPeriod = Utils.castView(periodOption, R.id.sv_period, "field 'svPeriod'", MyOptionView.class);
        periodView = periodOption;
        periodOption.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });

        View startDate = Utils.findRequiredView(source, R.id.tv_date_start, "field 'tvStartTime' and method 'onViewClick'");
        target.tvStartTime = Utils.castView(startDate, R.id.tv_date_start, "field 'tvStartTime'", TextView.class);
        startTimeView = startDate;
        startDate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });

        View endDate = Utils.findRequiredView(source, R.id.tv_date_end, "field 'tvEndTime' and method 'onViewClick'");
        target.tvEndTime = Utils.castView(endDate, R.id.tv_date_end, "field 'tvEndTime'", TextView.class);
        endTimeView = endDate;
        endDate.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });

        // llMain is only bound as a field, with no click handler.
        target.llMain = Utils.findRequiredViewAsType(source, R.id.ll_main, "field 'llMain'", LinearLayout.class);

        // The apply button has no field in the activity; it is bound only to deliver clicks to
        // onViewClick.
        View applyButtonView = Utils.findRequiredView(source, R.id.bt_apply_filters, "method 'onViewClick'");
        applyButton = applyButtonView;
        applyButtonView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        AlarmMessageFilterActivity localTarget = target;
        // A second unbind throws instead of silently doing nothing.
        if (localTarget == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        target = null;

        // Activity fields are nulled so the activity no longer references the layout's views.
        localTarget.svCall = null;
        localTarget.svFangQu = null;
        localTarget.svMotion = null;
        localTarget.svPeriod = null;
        localTarget.tvStartTime = null;
        localTarget.tvEndTime = null;
        localTarget.llMain = null;

        // Each listener is removed before the reference is dropped, so late clicks no longer call
        // into the activity.
        vdpView.setOnClickListener(null);
        vdpView = null;
        iotView.setOnClickListener(null);
        iotView = null;
        videoView.setOnClickListener(null);
        videoView = null;
        periodView.setOnClickListener(null);
        periodView = null;
        startTimeView.setOnClickListener(null);
        startTimeView = null;
        endTimeView.setOnClickListener(null);
        endTimeView = null;
        applyButton.setOnClickListener(null);
        applyButton = null;

        // The base binding is cleared last, after this class's own fields.
        super.unbind();
    }
}
