/*
 * Binds the sub channel RecyclerView of the thumbnail and labels screen onto the activity and
 * clears it again in unbind, after which the base binding is unbound. A second unbind throws,
 * because the target reference is dropped on the first.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

/**
 * 缩略图设置
 * */
public class DeviceThumbnailAndLabelsActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
    private DeviceThumbnailAndLabelsActivity target;

    public DeviceThumbnailAndLabelsActivity_ViewBinding(DeviceThumbnailAndLabelsActivity target, View source) {
        super(target, source);

        this.target = target;

        target.rvSubChannel = Utils.findRequiredViewAsType(source, R.id.rv_sub_channel_list, "field 'rvSubChannel'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DeviceThumbnailAndLabelsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvSubChannel = null;
        super.unbind();
    }
}
