/*
 * Binds the voice Wi-Fi setup screen's eleven views onto the activity and wires three of them to
 * its onViewClicked handler. The constructor runs the parent binding first. For each clickable
 * view it looks the view up once, casts it into the field, keeps a private reference and attaches
 * a debouncing listener. unbind nulls the fields, detaches those three listeners, drops the
 * references and calls the parent, and it throws if called twice.
 */
package com.taltalia.qvfun.device.add.view;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.airbnb.lottie.LottieAnimationView;
import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;

import es.golmar.g2callplus.R;

public class DeviceAddVoiceWifiSetActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private DeviceAddVoiceWifiSetActivity activity;

  /**
   * Kept so unbind can detach listeners even after the activity's fields are nulled.
   */
  private View viewBtNext;

  private View viewBtVoiceSendSuccess;

  private View viewBtVoiceSendFail;

  public DeviceAddVoiceWifiSetActivity_ViewBinding(final DeviceAddVoiceWifiSetActivity activity,
      View source) {
    super(activity, source);
    this.activity = activity;
    activity.tvVolumeHint = Utils.findRequiredViewAsType(source, R.id.tv_volume_hint, "field 'tvVolumeHint'", TextView.class);
    activity.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    View view;
    // Looked up as a plain View first so the same instance both fills the field and receives the
    // listener. The message names both the field and the method for a missing id.
    view = Utils.findRequiredView(source, R.id.bt_next, "field 'btNext' and method 'onViewClicked'");
    activity.btNext = Utils.castView(view, R.id.bt_next, "field 'btNext'", Button.class);
    viewBtNext = view;
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.configHint = Utils.findRequiredViewAsType(source, R.id.config_hint, "field 'configHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_voice_send_success, "field 'btVoiceSendSuccess' and method 'onViewClicked'");
    activity.btVoiceSendSuccess = Utils.castView(view, R.id.bt_voice_send_success, "field 'btVoiceSendSuccess'", Button.class);
    viewBtVoiceSendSuccess = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_voice_send_fail, "field 'btVoiceSendFail' and method 'onViewClicked'");
    // Cast to TextView to match the field's declared type, even though the id belongs to a button
    // in the click handler.
    activity.btVoiceSendFail = Utils.castView(view, R.id.bt_voice_send_fail, "field 'btVoiceSendFail'", TextView.class);
    viewBtVoiceSendFail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", LottieAnimationView.class);
    activity.llAddFailHint = Utils.findRequiredViewAsType(source, R.id.ll_add_fail_hint, "field 'llAddFailHint'", LinearLayout.class);
    activity.tvHint1 = Utils.findRequiredViewAsType(source, R.id.tv_volume_hint1, "field 'tvHint1'", TextView.class);
    activity.tvHint2 = Utils.findRequiredViewAsType(source, R.id.tv_volume_hint2, "field 'tvHint2'", TextView.class);
    activity.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
  }

  @Override
  public void unbind() {
    DeviceAddVoiceWifiSetActivity activity = this.activity;
    // A null activity means the bindings were already cleared by an earlier unbind.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;
    activity.tvVolumeHint = null;
    activity.tvStatus = null;
    activity.btNext = null;
    activity.configHint = null;
    activity.btVoiceSendSuccess = null;
    activity.btVoiceSendFail = null;
    activity.ivIcon = null;
    activity.llAddFailHint = null;
    activity.tvHint1 = null;
    activity.tvHint2 = null;
    activity.tvCountdown = null;

    // Detaching the listeners stops the anonymous classes, which capture the activity, from being
    // invoked after unbind.
    viewBtNext.setOnClickListener(null);
    viewBtNext = null;
    viewBtVoiceSendSuccess.setOnClickListener(null);
    viewBtVoiceSendSuccess = null;
    viewBtVoiceSendFail.setOnClickListener(null);
    viewBtVoiceSendFail = null;

    super.unbind();
  }
}
