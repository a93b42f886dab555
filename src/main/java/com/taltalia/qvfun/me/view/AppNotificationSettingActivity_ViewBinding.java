/*
 * Butter Knife binding for AppNotificationSettingActivity. It finds each of the three option rows
 * in source, casts it to MyOptionView into the target's field, and forwards clicks to
 * onViewClicked. unbind clears the fields, detaches the stored listeners, and then unbinds the
 * base class.
 */
package com.taltalia.qvfun.me.view;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.taltalia.qvfun.publico.base.TitlebarBaseActivity_ViewBinding;
import com.taltalia.qvfun.publico.widget.item.MyOptionView;

import es.golmar.g2callplus.R;

public class AppNotificationSettingActivity_ViewBinding extends TitlebarBaseActivity_ViewBinding {
  private AppNotificationSettingActivity target;

  private View viewNotDisturb;

  private View viewSound;

  private View viewVibration;

  public AppNotificationSettingActivity_ViewBinding(final AppNotificationSettingActivity target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    // A missing id or a view of the wrong type makes the constructor throw, with the description
    // string in the message.
    view = Utils.findRequiredView(source, R.id.ov_not_disturb, "field 'ovNotDisturb' and method 'onViewClicked'");
    target.ovNotDisturb = Utils.castView(view, R.id.ov_not_disturb, "field 'ovNotDisturb'", MyOptionView.class);
    viewNotDisturb = view;
    // The debouncing listener drops repeat taps that arrive before the main thread re-enables it,
    // so one toggle call goes out per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_sound, "field 'ovSound' and method 'onViewClicked'");
    target.ovSound = Utils.castView(view, R.id.ov_sound, "field 'ovSound'", MyOptionView.class);
    viewSound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ov_vibration, "field 'ovVibration' and method 'onViewClicked'");
    target.ovVibration = Utils.castView(view, R.id.ov_vibration, "field 'ovVibration'", MyOptionView.class);
    viewVibration = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    AppNotificationSettingActivity target = this.target;
    // Calling unbind twice throws, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ovNotDisturb = null;
    target.ovSound = null;
    target.ovVibration = null;

    // Listeners are detached so the rows stop holding references back to the activity.
    viewNotDisturb.setOnClickListener(null);
    viewNotDisturb = null;
    viewSound.setOnClickListener(null);
    viewSound = null;
    viewVibration.setOnClickListener(null);
    viewVibration = null;

    super.unbind();
  }
}
