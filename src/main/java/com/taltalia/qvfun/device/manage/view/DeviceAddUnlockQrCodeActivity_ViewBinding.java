/*
 * Binds the QR code form's views to the activity's fields and routes taps on five views to
 * onViewClicked through debouncing listeners. Each clickable view is kept in its own field so that
 * unbind can remove exactly the listeners set here. unbind clears the target first and throws if
 * it is called a second time.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class DeviceAddUnlockQrCodeActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceAddUnlockQrCodeActivity target;
    /**
     * These five fields hold the views that got listeners, including the OK button, which has no
     * activity field.
     */
    private View deleteView;
    private View unlimitedView;
    private View foreverView;
    private View clTimeView;
    private View okView;

    public DeviceAddUnlockQrCodeActivity_ViewBinding(DeviceAddUnlockQrCodeActivity target, View source) {
        super(target,source);

        this.target = target;

        target.llAllUnlock = Utils.findRequiredViewAsType(source, R.id.ll_all_unlock, "field 'llAllUnlock'", LinearLayout.class);
        target.rvChannelList = Utils.findRequiredViewAsType(source, R.id.rv_channel_list, "field 'rvChannelList'", RecyclerView.class);
        // Each clickable view is found once and reused for both the activity field and the
        // listener, so the field and the click source are the same view.
        View view = Utils.findRequiredView(source, R.id.bt_delete, "field 'btDelete' and method 'onViewClicked'");
        target.btDelete = Utils.castView(view, R.id.bt_delete, "field 'btDelete'", Button.class);
        deleteView = view;
        // Every listener forwards to the one onViewClicked, which tells the views apart by id; the
        // debouncing base drops rapid repeat taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Views that are not clickable are found by id and cast to the given type; a missing or
        // wrongly typed view makes the lookup throw with the quoted field name.
        target.etQrCodeName = Utils.findRequiredViewAsType(source, R.id.et_qr_code_name, "field 'etQrCodeName'", EditText.class);
        target.etQrCodeUseNum = Utils.findRequiredViewAsType(source, R.id.et_qr_code_limited, "field 'etQrCodeUseNum'", EditText.class);
        View view2 = Utils.findRequiredView(source, R.id.iv_unlimited, "field 'ivUnlimited' and method 'onViewClicked'");
        target.ivUnlimited = Utils.castView(view2, R.id.iv_unlimited, "field 'ivUnlimited'", ImageView.class);
        unlimitedView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvDay = Utils.findRequiredViewAsType(source, R.id.tv_qr_code_validity_day, "field 'tvDay'", TextView.class);
        target.tvHour = Utils.findRequiredViewAsType(source, R.id.tv_qr_code_validity_hour, "field 'tvHour'", TextView.class);
        target.tvMinute = Utils.findRequiredViewAsType(source, R.id.tv_qr_code_validity_minute, "field 'tvMinute'", TextView.class);
        View view3 = Utils.findRequiredView(source, R.id.iv_forever, "field 'ivForever' and method 'onViewClicked'");
        target.ivForever = Utils.castView(view3, R.id.iv_forever, "field 'ivForever'", ImageView.class);
        foreverView = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        View view4 = Utils.findRequiredView(source, R.id.cl_time, "field 'clTime' and method 'onViewClicked'");
        target.clTime = Utils.castView(view4, R.id.cl_time, "field 'clTime'", ConstraintLayout.class);
        clTimeView = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // OK is looked up only for its listener, because the activity keeps no field for it.
        View view5 = Utils.findRequiredView(source, R.id.bt_ok, "method 'onViewClicked'");
        okView = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceAddUnlockQrCodeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a repeated unbind reaches the exception above and does not
        // null the fields twice.
        this.target = null;

        // Each bound field is nulled so that the activity holds no references to these views
        // afterwards.
        target.llAllUnlock = null;
        target.rvChannelList = null;
        target.btDelete = null;
        target.etQrCodeName = null;
        target.etQrCodeUseNum = null;
        target.ivUnlimited = null;
        target.tvDay = null;
        target.tvHour = null;
        target.tvMinute = null;
        target.ivForever = null;
        target.clTime = null;

        // Listeners are removed through the kept views, because the activity fields are already
        // null at this point.
        deleteView.setOnClickListener(null);
        deleteView = null;
        unlimitedView.setOnClickListener(null);
        unlimitedView = null;
        foreverView.setOnClickListener(null);
        foreverView = null;
        clTimeView.setOnClickListener(null);
        clTimeView = null;
        okView.setOnClickListener(null);
        okView = null;

        // The base binding is released last, after this class's own views.
        super.unbind();
    }
}
