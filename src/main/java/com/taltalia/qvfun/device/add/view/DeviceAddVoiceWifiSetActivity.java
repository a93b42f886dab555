/*
 * Runs the voice-based Wi-Fi step of adding a device, with the presenter switching voice
 * configuration on in setListeners and off in onDestroy. initViews starts a volume monitor that
 * shows a hint while the media volume is below half. The category in deviceAddInfo selects the
 * hint texts in initData and the sending animation. Stage updates rebuild the status text and
 * toggle which hints, buttons and animation are visible. The confirm, fail and next buttons
 * forward to the presenter or to the reset screen, and both back and the title-bar home button ask
 * for confirmation before leaving.
 */
package com.taltalia.qvfun.device.add.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.e.util.Logger;
import com.taltalia.e.util.VolumeMonitor;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddActivity;
import com.taltalia.qvfun.device.add.contract.DeviceStatusContract;
import com.taltalia.qvfun.device.add.model.DeviceSdkConnectModel;
import com.taltalia.qvfun.device.add.presenter.DeviceAddConfigPresenter;

import es.golmar.g2callplus.R;

/**
 * Voice Wi-Fi setup screen. The presenter drives it through showStep, and showCountdown updates the
 * countdown text.
 */
public class DeviceAddVoiceWifiSetActivity extends BaseDeviceAddActivity
    implements DeviceStatusContract.View2 {
  @BindView(R.id.tv_volume_hint)
  TextView tvVolumeHint;
  @BindView(R.id.tv_status)
  TextView tvStatus;
  @BindView(R.id.bt_next)
  Button btNext;
  @BindView(R.id.config_hint)
  TextView configHint;
  @BindView(R.id.bt_voice_send_success)
  Button btVoiceSendSuccess;
  @BindView(R.id.bt_voice_send_fail)
  TextView btVoiceSendFail;
  @BindView(R.id.iv_icon)
  LottieAnimationView ivIcon;
  @BindView(R.id.ll_add_fail_hint)
  LinearLayout llAddFailHint;
  @BindView(R.id.tv_volume_hint1)
  TextView tvHint1;
  @BindView(R.id.tv_volume_hint2)
  TextView tvHint2;
  @BindView(R.id.tv_countdown)
  TextView tvCountdown;

  /**
   * Created and registered in initViews and unregistered in onDestroy.
   */
  private VolumeMonitor volumeController;
  /**
   * Holds the status text. It is emptied at the start of each stage except the failure stage.
   */
  private StringBuilder statusBuilder = new StringBuilder();
  /**
   * True when the sending animation was the last one loaded into ivIcon, false when the query
   * animation was.
   */
  private boolean lottieReady = true;

  @Override
  public BasePresenter2 createPresenter() {
    return createVoicePresenter();
  }

  public DeviceStatusContract.Presenter createVoicePresenter() {
    return new DeviceAddConfigPresenter(new DeviceSdkConnectModel(), this);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_device_add_voice_wifi_set;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    setTitleWithBack(getString(R.string.key_add_device));
    setHomeRightButton();
    // Replaces the home button's action so that it asks for confirmation through the cancel
    // dialog.
    mTitlebar.getRightImageButton().setOnClickListener(this::onHomeClicked);

    // Categories -1, 2 and 13 share one pair of texts and 12 has its own. Any other value falls to
    // the default pair.
    switch (deviceAddInfo.getDeviceConfigInfo().getCategory()) {
      case -1:
      case 2:
      case 13:
        configHint.setText(R.string.key_add_vdp_device_voice_hint);
        btVoiceSendFail.setText(R.string.key_add_vdp_device_voice_connect_fail);
        break;
      case 12:
        configHint.setText(R.string.key_add_box_device_voice_hint);
        btVoiceSendFail.setText(R.string.key_add_box_device_voice_connect_fail);
        break;
      default:
        configHint.setText(R.string.key_add_device_voice_hint);
        btVoiceSendFail.setText(R.string.key_add_device_voice_connect_fail);
    }
  }

  private void onHomeClicked(View view) {
    showCancelDialog();
  }

  @Override
  public void initViews() {
    super.initViews();
    volumeController = new VolumeMonitor(this);
    volumeController.setListener(this::onVolumeChanged);
    int currentVolume = volumeController.getCurrentVolume();
    int maxVolume = volumeController.getMaxVolume();
    Logger.log("currentVolume: " + currentVolume + "  maxVolume: " + maxVolume);
    // A view already GONE is left alone, so once a stage has hidden the hint, volume changes no
    // longer bring it back. With max 15, current 7 gives 14 < 15 (shown), and current 8 gives 16
    // (INVISIBLE).
    if (tvVolumeHint.getVisibility() != View.GONE) {
      tvVolumeHint.setVisibility(currentVolume * 2 < maxVolume ? View.VISIBLE : View.INVISIBLE);
    }
    // Registered only after the initial visibility is set, so callbacks go to onVolumeChanged.
    volumeController.register();
  }

  private void onVolumeChanged(int current) {
    int max = volumeController.getMaxVolume();
    Logger.log("onVolumeChanged current: " + current + "  max: " + max);
    // Applies the same below-half rule and GONE guard as initViews, using the volume reported by
    // the callback.
    if (tvVolumeHint.getVisibility() != View.GONE) {
      tvVolumeHint.setVisibility(current * 2 < max ? View.VISIBLE : View.INVISIBLE);
    }
  }

  @Override
  public void setListeners() {
    // After the base listeners are set, voice configuration is switched on through the presenter;
    // onDestroy switches it off.
    super.setListeners();
    ((DeviceStatusContract.Presenter) getPresenter()).switchVoiceConfig(true);
  }

  @Override
  public void navigateTo(Class target) {
    // The screen finishes after navigating, so back from the target does not return here.
    openActivity(target);
    finish();
  }

  // -1: failed, 0: sending data, 1 and 2: connecting to the server
  @Override
  public void showStep(boolean completed, int stage) {
    // Failure keeps the previous stage's text and appends the fail word to it. For example, after
    // stage 1 the text becomes a newline, the connecting text, two spaces and the fail word. An
    // unknown stage empties the builder and so sets empty text.
    if (stage != -1) {
      statusBuilder.delete(0, statusBuilder.length());
    }
    switch (stage) {
      case -1:
        tvCountdown.setVisibility(View.GONE);
        tvVolumeHint.setVisibility(View.GONE);
        tvHint1.setVisibility(View.GONE);
        tvHint2.setVisibility(View.GONE);
        // Failure stops the animation and hides the countdown and hints. Only the reconfigure
        // button and the failure hint block stay visible.
        hideAnimation();

        statusBuilder.append("  ").append(getString(R.string.key_fail));
        configHint.setVisibility(View.GONE);
        tvStatus.setVisibility(View.GONE);
        btNext.setText(R.string.key_reconfigure);
        btNext.setVisibility(View.VISIBLE);
        btVoiceSendSuccess.setVisibility(View.GONE);
        btVoiceSendFail.setVisibility(View.GONE);
        llAddFailHint.setVisibility(View.VISIBLE);
        break;
      case 0:
        // Sending shows the hint and the two answer buttons so the user can report whether the
        // device received the voice data.
        showSendingAnimation();
        statusBuilder.append(getString(R.string.key_device_config_status_send_data));
        configHint.setVisibility(View.VISIBLE);
        tvStatus.setVisibility(View.GONE);
        btNext.setVisibility(View.GONE);
        btVoiceSendSuccess.setVisibility(View.VISIBLE);
        btVoiceSendFail.setVisibility(View.VISIBLE);
        llAddFailHint.setVisibility(View.GONE);
        break;
      case 1:
        // Stage 1 also hides the volume hints. Stage 2 does not touch them, so what stage 1 set
        // stays in place.
        showQueryAnimation();
        tvVolumeHint.setVisibility(View.GONE);
        tvHint1.setVisibility(View.GONE);
        tvHint2.setVisibility(View.GONE);
        statusBuilder.append("\n").append(getString(R.string.key_add_device_connecting_to_server_iot));
        configHint.setVisibility(View.GONE);
        tvStatus.setVisibility(View.VISIBLE);
        btNext.setVisibility(View.GONE);
        btVoiceSendSuccess.setVisibility(View.GONE);
        btVoiceSendFail.setVisibility(View.GONE);
        llAddFailHint.setVisibility(View.GONE);
        break;
      case 2:
        showQueryAnimation();
        statusBuilder.append("\n").append(getString(R.string.key_add_device_connecting_to_server_iot));
        configHint.setVisibility(View.GONE);
        tvStatus.setVisibility(View.VISIBLE);
        btNext.setVisibility(View.GONE);
        btVoiceSendSuccess.setVisibility(View.GONE);
        btVoiceSendFail.setVisibility(View.GONE);
        llAddFailHint.setVisibility(View.GONE);
        break;
      default:
        // DO NOTHING
        break;
    }
    // Set after every stage, including unknown ones, so tvStatus always matches statusBuilder.
    tvStatus.setText(statusBuilder.toString());
  }

  @Override
  public void showCountdown(int seconds) {
    // The seconds value is inserted as a string into the localized format resource.
    tvCountdown.setText(String.format(getString(R.string.key_date_second), String.valueOf(seconds)));
  }

  @Override
  protected void onDestroy() {
    ((DeviceStatusContract.Presenter) getPresenter()).switchVoiceConfig(false);
    // Voice configuration is switched off before the monitor is unregistered and the base teardown
    // runs.
    volumeController.unregister();
    super.onDestroy();
  }

  @Override
  public void onBackPressed() {
    // Back does not close the screen directly; it shows the same cancel dialog as the home button.
    showCancelDialog();
  }

  @OnClick({ R.id.bt_next, R.id.bt_voice_send_success, R.id.bt_voice_send_fail})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.bt_next:
        goToReset();
        break;
      case R.id.bt_voice_send_success:
        ((DeviceStatusContract.Presenter) getPresenter()).onVoiceSent();
        break;
      case R.id.bt_voice_send_fail:
        // Reporting failure sends the user to the reset screen and closes this one.
        openActivity(DeviceAddResetActivity.class);
        finish();
        break;
    }
  }

  private void showSendingAnimation() {
    // Returns early when the sending animation was set last and ivIcon.isAnimating() is true.
    if (lottieReady && ivIcon.isAnimating()) return;
    lottieReady = true;
    // Category -1 and 2 share an animation, while 12 and 13 each have their own. Anything else
    // uses the default one.
    switch (deviceAddInfo.getDeviceConfigInfo().getCategory()) {
      case -1:
      case 2:
        ivIcon.setAnimation(R.raw.lottie_ids_voice_config);
        break;
      case 12:
        ivIcon.setAnimation(R.raw.lottie_box_voice_config);
        break;
      case 13:
        ivIcon.setAnimation(R.raw.lottie_ods_voice_config);
        break;
      default:
        ivIcon.setAnimation(R.raw.lottie_iot_voice_config);
    }
    ivIcon.setVisibility(View.VISIBLE);
    ivIcon.playAnimation();
  }

  private void showQueryAnimation() {
    // Returns early when the query animation was set last and ivIcon.isAnimating() is true.
    if (!lottieReady && ivIcon.isAnimating()) return;
    // Set before loading so that a repeated stage 1 or 2 call returns early while this animation
    // is still playing.
    lottieReady = false;
    ivIcon.setVisibility(View.VISIBLE);
    // The query animation comes from deviceAddInfo rather than from this screen's category switch.
    ivIcon.setAnimation(deviceAddInfo.getLottieQueryRes());
    ivIcon.playAnimation();
  }

  private void hideAnimation() {
    // Pauses rather than cancels, then hides the view. The next show call reloads and plays an
    // animation.
    ivIcon.pauseAnimation();
    ivIcon.setVisibility(View.GONE);
  }
}
