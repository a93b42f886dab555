/*
 * Wires FriendsDeviceShareSearchActivity's views into its fields with ButterKnife. Four click
 * targets, namely the more-share link, the arrow, the invite button and the background, all call
 * the activity's onViewClicked. The activity's switch on view id then picks the action. unbind
 * reverses every assignment and listener.
 */
package com.taltalia.qvfun.share.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.view.MyCheckEditView;

import es.golmar.g2callplus.R;

public class FriendsDeviceShareSearchActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    /**
     * Holds the bound activity until unbind. A null here means the bindings were already cleared.
     */
    private FriendsDeviceShareSearchActivity target;

    /**
     * The four click views are kept only so unbind can detach their listeners.
     */
    private View tvMoreShareView;

    private View ivArrowView;

    private View btInviteView;

    private View clBackgroundView;

    public FriendsDeviceShareSearchActivity_ViewBinding(final FriendsDeviceShareSearchActivity target, View source) {
        // The superclass binds the shared title bar first.
        super(target, source);

        this.target = target;

        View view;
        // Each lookup fails with an exception naming the field if the view is missing or of
        // another type.
        target.cevAccount = Utils.findRequiredViewAsType(source, R.id.cev_account, "field 'cevAccount'", MyCheckEditView.class);
        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tvAccount'", TextView.class);
        target.tvRemark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tvRemark'", TextView.class);
        target.clUserInfo = Utils.findRequiredViewAsType(source, R.id.cl_user_info, "field 'clUserInfo'", ConstraintLayout.class);
        target.tvNotFindHint = Utils.findRequiredViewAsType(source, R.id.tv_not_find_hint, "field 'tvNotFindHint'", TextView.class);
        target.clUserNotFind = Utils.findRequiredViewAsType(source, R.id.cl_user_not_find, "field 'clUserNotFind'", ConstraintLayout.class);
        // tv_more_share is the only click target that is also a field; it is cast once and reused
        // for the listener.
        view = Utils.findRequiredView(source, R.id.tv_more_share, "field 'tvMoreShare' and method 'onViewClicked'");
        target.tvMoreShare = Utils.castView(view, R.id.tv_more_share, "field 'tvMoreShare'", TextView.class);
        tvMoreShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // iv_arrow, bt_invite and cl_background are click-only and have no fields in the activity.
        view = Utils.findRequiredView(source, R.id.iv_arrow, "method 'onViewClicked'");
        ivArrowView = view;
        // Debouncing drops rapid repeat taps, so one arrow tap sends one selectUser call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_invite, "method 'onViewClicked'");
        btInviteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.cl_background, "method 'onViewClicked'");
        clBackgroundView = view;
        // The background click lets a tap outside the input hide the keyboard through
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        FriendsDeviceShareSearchActivity target = this.target;
        // A second unbind throws because target was set to null by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cevAccount = null;
        target.ivAvatar = null;
        target.tvAccount = null;
        target.tvRemark = null;
        target.clUserInfo = null;
        target.tvNotFindHint = null;
        target.clUserNotFind = null;
        target.tvMoreShare = null;

        // Detaching listeners before nulling the fields stops the views from holding the activity.
        tvMoreShareView.setOnClickListener(null);
        tvMoreShareView = null;
        ivArrowView.setOnClickListener(null);
        ivArrowView = null;
        btInviteView.setOnClickListener(null);
        btInviteView = null;
        clBackgroundView.setOnClickListener(null);
        clBackgroundView = null;

        // The superclass unbinds its views last, mirroring the constructor's order.
        super.unbind();
    }
}
