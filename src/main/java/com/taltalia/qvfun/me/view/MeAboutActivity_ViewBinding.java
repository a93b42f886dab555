/*
 * Connects MeAboutActivity to its layout. The constructor finds each required view in source,
 * stores it in the activity's field where one exists, and gives it a debouncing listener that
 * forwards to onClick. The binding keeps its own references to the clicked views so that unbind
 * can detach those listeners later. unbind nulls the activity's fields and listeners, then lets
 * the base binding clear its part; a second call throws.
 */
package com.taltalia.qvfun.me.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class MeAboutActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    /**
     * Null after unbind, and it serves as the already-cleared flag checked there.
     */
    private MeAboutActivity target;

    private View ivIconView;

    private View tvAppNameView;

    private View tvVersionView;

    private View tvVersionTimeView;

    private View btPrivacyPolicyView;

    public MeAboutActivity_ViewBinding(final MeAboutActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView fails with the quoted description when the id is missing from the
        // layout, so a renamed view id breaks binding here rather than later in onClick.
        view = Utils.findRequiredView(source, R.id.iv_icon, "field 'ivIcon' and method 'onClick'");
        target.ivIcon = Utils.castView(view, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        ivIconView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one's re-enable
        // has run on the main thread. Fast double taps therefore reach onClick once, which also
        // limits how quickly the activity's tap counter moves.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_app_name, "field 'tvAppName' and method 'onClick'");
        target.tvAppName = Utils.castView(view, R.id.tv_app_name, "field 'tvAppName'", TextView.class);
        tvAppNameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_version, "field 'tvVersion' and method 'onClick'");
        target.tvVersion = Utils.castView(view, R.id.tv_version, "field 'tvVersion'", TextView.class);
        tvVersionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_version_time, "field 'tvVersionTime' and method 'onClick'");
        target.tvVersionTime = Utils.castView(view, R.id.tv_version_time, "field 'tvVersionTime'", TextView.class);
        tvVersionTimeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The privacy button has no field in the activity, so it is only found and given a
        // listener, with no cast.
        view = Utils.findRequiredView(source, R.id.bt_privacy_policy, "method 'onClick'");
        btPrivacyPolicyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MeAboutActivity target = this.target;
        // A second unbind finds target null and throws instead of touching views already set to
        // null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivIcon = null;
        target.tvAppName = null;
        target.tvVersion = null;
        target.tvVersionTime = null;

        // The listeners are removed so these views no longer hold the anonymous classes that
        // reference the activity.
        ivIconView.setOnClickListener(null);
        ivIconView = null;
        tvAppNameView.setOnClickListener(null);
        tvAppNameView = null;
        tvVersionView.setOnClickListener(null);
        tvVersionView = null;
        tvVersionTimeView.setOnClickListener(null);
        tvVersionTimeView = null;
        btPrivacyPolicyView.setOnClickListener(null);
        btPrivacyPolicyView = null;

        // The base binding is cleared last, after this class's own fields and listeners.
        super.unbind();
    }
}
