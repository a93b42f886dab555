/*
 * Binds the device settings layout's views onto a DeviceConfigActivity and sends clicks on ten of
 * them to the activity's single onViewClicked method. The constructor finds each view by resource
 * id and casts it to the field's type. For every clickable view it also keeps a private reference,
 * so unbind can later remove the listener. unbind clears the activity's fields, then detaches the
 * listeners, then releases the superclass bindings. It may run only once per binding.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

import es.golmar.g2callplus.R;

public class DeviceConfigActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Holds the activity until unbind. A null value means the bindings were already cleared, and
   * unbind uses it as that guard.
   */
  private DeviceConfigActivity target;

  /**
   * Each of these View fields keeps the raw view whose click listener this binding installed.
   * unbind nulls the target's fields before it detaches listeners, so it needs these separate
   * references to reach the views.
   */
  private View tvControlView;

  private View btDeleteView;

  private View thumbnailLabelsView;

  private View informationView;

  private View securityView;

  private View shortcutsView;

  private View shareView;

  private View notificationView;

  private View videoRecordingView;

  private View detectionView;

  public DeviceConfigActivity_ViewBinding(DeviceConfigActivity target, View source) {
    // The superclass binds the title bar views first. findRequiredView throws when the id is
    // absent from the layout, and the quoted description names the field and method in that error.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_control, "field 'tvControl' and method 'onViewClicked'");
    target.tvControl = Utils.castView(view, R.id.tv_control, "field 'tvControl'", TextView.class);
    tvControlView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first one has
    // been handled. It then calls the activity's shared handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_delete, "field 'btDelete' and method 'onViewClicked'");
    target.btDelete = Utils.castView(view, R.id.bt_delete, "field 'btDelete'", Button.class);
    btDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The battery views get fields only, with no listener. vBatter is typed as a plain View, so it
    // needs no cast.
    target.vBatter = Utils.findRequiredView(source, R.id.v_batter, "field 'vBatter'");
    target.ivBatter = Utils.findRequiredViewAsType(source, R.id.iv_batter, "field 'ivBatter'", ImageView.class);
    target.tvBatter = Utils.findRequiredViewAsType(source, R.id.tv_batter, "field 'tvBatter'", TextView.class);
    target.llBatter = Utils.findRequiredViewAsType(source, R.id.ll_batter, "field 'llBatter'", LinearLayout.class);
    // The resource id ov_thumbnail_labels maps to the field ovThumbnail. All ten clickable views
    // call the same onViewClicked, which must tell them apart by view id.
    view = Utils.findRequiredView(source, R.id.ov_thumbnail_labels, "field 'ovThumbnail' and method 'onViewClicked'");
    target.ovThumbnail = Utils.castView(view, R.id.ov_thumbnail_labels, "field 'ovThumbnail'", MyOptionView.class);
    thumbnailLabelsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_information, "field 'ovInformation' and method 'onViewClicked'");
    target.ovInformation = Utils.castView(view, R.id.ov_information, "field 'ovInformation'", MyOptionView.class);
    informationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_security, "field 'ovSecurity' and method 'onViewClicked'");
    target.ovSecurity = Utils.castView(view, R.id.ov_security, "field 'ovSecurity'", MyOptionView.class);
    securityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_shortcuts, "field 'ovShortcuts' and method 'onViewClicked'");
    target.ovShortcuts = Utils.castView(view, R.id.ov_shortcuts, "field 'ovShortcuts'", MyOptionView.class);
    shortcutsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_share, "field 'ovShare' and method 'onViewClicked'");
    target.ovShare = Utils.castView(view, R.id.ov_share, "field 'ovShare'", MyOptionView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_notification, "field 'ovNotification' and method 'onViewClicked'");
    target.ovNotification = Utils.castView(view, R.id.ov_notification, "field 'ovNotification'", MyOptionView.class);
    notificationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_video_recording, "field 'ovVideoRecording' and method 'onViewClicked'");
    target.ovVideoRecording = Utils.castView(view, R.id.ov_video_recording, "field 'ovVideoRecording'", MyOptionView.class);
    videoRecordingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_detection, "field 'ovDetection' and method 'onViewClicked'");
    target.ovDetection = Utils.castView(view, R.id.ov_detection, "field 'ovDetection'", MyOptionView.class);
    detectionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Releases everything the constructor set up, in reverse. Calling it twice throws instead of
   * silently doing nothing.
   */
  @Override
  public void unbind() {
    DeviceConfigActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is nulled before any other step, so an exception later in this method still marks the
    // binding as cleared.
    this.target = null;

    target.tvControl = null;
    target.btDelete = null;
    target.vBatter = null;
    target.ivBatter = null;
    target.tvBatter = null;
    target.llBatter = null;
    target.ovThumbnail = null;
    target.ovInformation = null;
    target.ovSecurity = null;
    target.ovShortcuts = null;
    target.ovShare = null;
    target.ovNotification = null;
    target.ovVideoRecording = null;
    target.ovDetection = null;

    // Removing each listener drops the anonymous class that captured the activity. A view that
    // outlives the activity no longer holds a reference to it this way.
    tvControlView.setOnClickListener(null);
    tvControlView = null;
    btDeleteView.setOnClickListener(null);
    btDeleteView = null;
    thumbnailLabelsView.setOnClickListener(null);
    thumbnailLabelsView = null;
    informationView.setOnClickListener(null);
    informationView = null;
    securityView.setOnClickListener(null);
    securityView = null;
    shortcutsView.setOnClickListener(null);
    shortcutsView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    notificationView.setOnClickListener(null);
    notificationView = null;
    videoRecordingView.setOnClickListener(null);
    videoRecordingView = null;
    detectionView.setOnClickListener(null);
    detectionView = null;

    // The superclass is released last, matching the constructor, which bound it first.
    super.unbind();
  }
}
