/*
 * Binds DeviceSetStaticIpActivity's automatic switch row and its IP, subnet-mask and gateway rows
 * to the activity's fields. It routes taps on those four rows, the save button and the surrounding
 * window view to the activity's onViewClicked. The save button and window view are looked up only
 * for their clicks and have no activity field, so they exist here only as private references.
 * unbind runs once: it clears the four fields, detaches all six listeners and then calls the base
 * binding.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

import es.golmar.g2callplus.R;

public class DeviceSetStaticIpActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceSetStaticIpActivity target;

  /**
   * Each view field holds a bound view so unbind can detach its listener. The activity fields
   * can't serve for this, because they are nulled first and two of the views have no field at all.
   */
  private View viewAutomatic;

  private View viewIp;

  private View viewSubMask;

  private View viewGateway;

  private View viewSave;

  private View viewWindow;

  /**
   * If any id is missing from source, findRequiredView throws at that point and none of the later
   * views are bound.
   */
  public DeviceSetStaticIpActivity_ViewBinding(final DeviceSetStaticIpActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ov_automatic, "field 'ovAutomatic' and method 'onViewClicked'");
    target.ovAutomatic = Utils.castView(view, R.id.ov_automatic, "field 'ovAutomatic'", MyOptionView.class);
    viewAutomatic = view;
    // Debounced, so a quick double tap on a value row opens one edit dialog rather than two
    // stacked ones.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_ip, "field 'ovIp' and method 'onViewClicked'");
    target.ovIp = Utils.castView(view, R.id.ov_ip, "field 'ovIp'", MyOptionView.class);
    viewIp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_sub_mask, "field 'ovSubMask' and method 'onViewClicked'");
    target.ovSubMask = Utils.castView(view, R.id.ov_sub_mask, "field 'ovSubMask'", MyOptionView.class);
    viewSubMask = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_gateway, "field 'ovGateway' and method 'onViewClicked'");
    target.ovGateway = Utils.castView(view, R.id.ov_gateway, "field 'ovGateway'", MyOptionView.class);
    viewGateway = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The description names only the method because the save button has no matching field in the
    // activity.
    view = Utils.findRequiredView(source, R.id.bt_save, "method 'onViewClicked'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sv_window, "method 'onViewClicked'");
    viewWindow = view;
    // Taps on the window view also reach onViewClicked, where they match no case and fall through
    // to default.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceSetStaticIpActivity target = this.target;
    // A second call throws here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ovAutomatic = null;
    target.ovIp = null;
    target.ovSubMask = null;
    target.ovGateway = null;

    // Each anonymous listener captures the activity, so clearing all six releases those
    // references.
    viewAutomatic.setOnClickListener(null);
    viewAutomatic = null;
    viewIp.setOnClickListener(null);
    viewIp = null;
    viewSubMask.setOnClickListener(null);
    viewSubMask = null;
    viewGateway.setOnClickListener(null);
    viewGateway = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
    viewWindow.setOnClickListener(null);
    viewWindow = null;

    super.unbind();
  }
}
