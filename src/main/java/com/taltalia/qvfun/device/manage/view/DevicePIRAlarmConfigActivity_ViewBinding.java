/*
 * Connects DevicePIRAlarmConfigActivity's annotated fields and click handler to the inflated
 * layout, and undoes that on unbind. The constructor looks up each required view, casts it to the
 * field's type and stores it. The two clickable views also get debounced listeners that forward to
 * the activity's onClick, and they are kept so unbind can detach them. unbind clears every field
 * and listener, then the base class's bindings.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.entity.MotionDetectionSensitivitySeekbar;

import es.golmar.g2callplus.R;

public class DevicePIRAlarmConfigActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding{
    /**
     * Set in the constructor and cleared by unbind; a null value means unbind already ran.
     */
    private DevicePIRAlarmConfigActivity target;

    private View motionDetectionView;
    private View timingAlarmView;

    public DevicePIRAlarmConfigActivity_ViewBinding(DevicePIRAlarmConfigActivity target, View source) {
        super(target, source);
        this.target = target;

        // Required lookups throw if the id is missing from the layout, and the text argument names
        // the field in that error.
        View view = Utils.findRequiredView(source, R.id.iv_motion_detection, "field 'ivMotionDetection' and method 'onClick'");
        target.ivMotionDetection = Utils.castView(view, R.id.iv_motion_detection, "field 'ivMotionDetection'", ImageView.class);
        motionDetectionView = view;
        // DebouncingOnClickListener drops extra clicks that arrive in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.llMotionDetection = Utils.findRequiredViewAsType(source, R.id.ll_motion_detection, "field 'llMotionDetection'", LinearLayout.class);
        target.llMotionDetectionSensitivity = Utils.findRequiredViewAsType(source, R.id.ll_motion_detection_sensitivity, "field 'llMotionDetectionSensitivity'", LinearLayout.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
        target.llMotionDetectionAlarmProgram = Utils.findRequiredViewAsType(source, R.id.ll_motion_detection_alarm_program, "field 'llMotionDetectionAlarmProgram'", LinearLayout.class);
        target.customSeekBar = Utils.findRequiredViewAsType(source, R.id.sensitivitySeekbar, "field 'customSeekBar'", MotionDetectionSensitivitySeekbar.class);
        View view1 = Utils.findRequiredView(source, R.id.tv_timing_alarm, "field 'tvTimingAlarm' and method 'onClick'");
        target.tvTimingAlarm = Utils.castView(view1, R.id.tv_timing_alarm, "field 'tvTimingAlarm'", TextView.class);
        timingAlarmView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        DevicePIRAlarmConfigActivity target = this.target;
        // A second unbind throws instead of clearing twice.
        if(target==null){
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ivMotionDetection = null;
        target.llMotionDetection = null;
        target.llMotionDetectionSensitivity = null;
        target.rvList = null;
        target.llMotionDetectionAlarmProgram = null;
        target.customSeekBar = null;
        target.tvTimingAlarm = null;
        // The listeners are detached so the views no longer reach the activity after unbind.
        motionDetectionView.setOnClickListener(null);
        motionDetectionView = null;
        timingAlarmView.setOnClickListener(null);
        timingAlarmView = null;
        super.unbind();
    }
}
