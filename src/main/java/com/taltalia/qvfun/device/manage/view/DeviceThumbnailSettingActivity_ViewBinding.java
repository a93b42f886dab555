/*
 * Binds the thumbnail setting screen's image view and its delete and browse buttons onto the
 * activity, and sends taps on both buttons to the single onViewClicked, which tells them apart by
 * view id. unbind clears the fields, detaches both listeners and then unbinds the base class;
 * calling it twice throws.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class DeviceThumbnailSettingActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceThumbnailSettingActivity target;

    /**
     * Both button views are kept here so unbind can remove their listeners even after the
     * activity's fields are set to null.
     */
    private View deleteView;
    private View browseView;

    public DeviceThumbnailSettingActivity_ViewBinding(final DeviceThumbnailSettingActivity target, View source) {
        super(target, source);

        this.target = target;

        target.ivThumb = Utils.findRequiredViewAsType(source, R.id.iv_thumb, "field 'ivThumb'", ImageView.class);
        View view = Utils.findRequiredView(source, R.id.bt_delete, "field 'btDelete' and method 'onViewClicked'");
        target.btDelete = Utils.castView(view, R.id.bt_delete, "field 'btDelete'", Button.class);
        deleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // The view variable is reused for the second button, so the delete view has to be stored
        // before this lookup replaces it.
        view = Utils.findRequiredView(source, R.id.bt_browse, "field 'btBrowse' and method 'onViewClicked'");
        target.btBrowse = Utils.castView(view, R.id.bt_browse, "field 'btBrowse'", Button.class);
        browseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceThumbnailSettingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivThumb = null;
        target.btDelete = null;
        target.btBrowse = null;

        deleteView.setOnClickListener(null);
        deleteView = null;
        browseView.setOnClickListener(null);
        browseView = null;

        super.unbind();
    }
}
