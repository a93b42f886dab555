/*
 * Connects DeviceAdvanceConfigActivity to its layout. The constructor finds the seven option
 * views, stores them in the activity's fields, and gives each one a debounced click listener that
 * forwards to onViewClicked. It keeps its own references to those views and to the activity, so
 * that unbind can clear the fields and remove the listeners in one pass. The constructor must run
 * on the inflated content before the activity uses those fields, and unbind may be called only
 * once.
 */
package com.taltalia.qvfun.device.manage.view;

import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

import es.golmar.g2callplus.R;

public class DeviceAdvanceConfigActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  /**
   * Non-null from the constructor until unbind, which sets it to null and uses that null to detect
   * a second call.
   */
  private DeviceAdvanceConfigActivity target;

  /**
   * Views are kept only so that unbind can remove the listener from the same view it was attached
   * to.
   */
  private View modifyPasswordView;

  private View unlockSettingsView;

  private View wifiConfigView;

  private View selectVoiceModelView;

  private View timeSyncView;

  private View selectShortcutView;

  private View selectThumbView;

  public DeviceAdvanceConfigActivity_ViewBinding(DeviceAdvanceConfigActivity target, View source) {
    // The base class binds its own views first, and then this class fills in the page-specific
    // fields.
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the description string names
    // the field and the method in that error.
    view = Utils.findRequiredView(source, R.id.ov_modify_password, "field 'ovModifyPassword' and method 'onViewClicked'");
    // castView checks that the found view is a MyOptionView, and fails with the field name if it
    // is not.
    target.ovModifyPassword = Utils.castView(view, R.id.ov_modify_password, "field 'ovModifyPassword'", MyOptionView.class);
    modifyPasswordView = view;
    // Butter Knife's debouncing listener ignores further clicks until the main thread runs the
    // re-enable step it posts, so a fast double tap does not open a page twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All seven listeners call the same method, and onViewClicked tells them apart by view id.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_unlock_settings, "field 'ovUnlockSettings' and method 'onViewClicked'");
    target.ovUnlockSettings = Utils.castView(view, R.id.ov_unlock_settings, "field 'ovUnlockSettings'", MyOptionView.class);
    unlockSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_wifi_config, "field 'ovWifiConfig' and method 'onViewClicked'");
    target.ovWifiConfig = Utils.castView(view, R.id.ov_wifi_config, "field 'ovWifiConfig'", MyOptionView.class);
    wifiConfigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_select_voice_model, "field 'ovSelectVoiceModel' and method 'onViewClicked'");
    target.ovSelectVoiceModel = Utils.castView(view, R.id.ov_select_voice_model, "field 'ovSelectVoiceModel'", MyOptionView.class);
    selectVoiceModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_time_sync, "field 'btTimeSync' and method 'onViewClicked'");
    // This view is cast to Button rather than MyOptionView, to match the field type in the
    // activity.
    target.btTimeSync = Utils.castView(view, R.id.bt_time_sync, "field 'btTimeSync'", Button.class);
    timeSyncView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_select_shortcut, "field 'ovSelectShortcut' and method 'onViewClicked'");
    target.ovSelectShortcut = Utils.castView(view, R.id.ov_select_shortcut, "field 'ovSelectShortcut'", MyOptionView.class);
    selectShortcutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_select_thumb, "field 'ovSelectThumb' and method 'onViewClicked'");
    target.ovSelectThumb = Utils.castView(view, R.id.ov_select_thumb, "field 'ovSelectThumb'", MyOptionView.class);
    selectThumbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DeviceAdvanceConfigActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields drops its references to the views, so any later use of those
    // fields in the activity, such as onToggleChanged, would hit null.
    target.ovModifyPassword = null;
    target.ovUnlockSettings = null;
    target.ovWifiConfig = null;
    target.ovSelectVoiceModel = null;
    target.btTimeSync = null;
    target.ovSelectShortcut = null;
    target.ovSelectThumb = null;

    // Each listener holds the activity through target, so it is removed to keep the activity from
    // staying reachable from the views.
    modifyPasswordView.setOnClickListener(null);
    modifyPasswordView = null;
    unlockSettingsView.setOnClickListener(null);
    unlockSettingsView = null;
    wifiConfigView.setOnClickListener(null);
    wifiConfigView = null;
    selectVoiceModelView.setOnClickListener(null);
    selectVoiceModelView = null;
    timeSyncView.setOnClickListener(null);
    timeSyncView = null;
    selectShortcutView.setOnClickListener(null);
    selectShortcutView = null;
    selectThumbView.setOnClickListener(null);
    selectThumbView = null;

    // The base class is unbound last, after this class has released its own fields.
    super.unbind();
  }
}
