/*
 * Collects a device uid and password, then starts the add flow with a new DeviceAddInfo. Two
 * InputValidator callbacks track whether each field is valid and enable the confirm button only
 * when both are. setListeners reads the device config and an optional uid from the intent. A uid
 * given there fills and hides the uid field so that only the password is asked for. On confirm the
 * inputs are checked again and the next screen is chosen from deviceAddType.
 */
package com.taltalia.qvfun.device.add.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddActivity;
import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.config.InputValidator;
import com.taltalia.qvfun.publico.entity.DeviceConfigInfo;
import com.taltalia.qvfun.publico.view.MyClearEditView;
import com.taltalia.qvfun.publico.view.MyPasswordEditView;
import com.taltalia.qvfun.publico.widget.MyTitleBackground;

import es.golmar.g2callplus.R;

public class DeviceInfoInputActivity extends BaseDeviceAddActivity {
  @BindView(R.id.tb_main)
  MyTitleBackground tbMain;
  @BindView(R.id.et_uid)
  MyClearEditView etUid;
  @BindView(R.id.et_password)
  MyPasswordEditView etPassword;
  @BindView(R.id.bt_confirm)
  Button btConfirm;
  @BindView(R.id.tv_hint)
  TextView tvHint;

  private DeviceConfigInfo deviceConfig;
  /**
   * Both flags start false, so the confirm button stays disabled until each validator reports a
   * valid value.
   */
  private boolean uidValid;
  private boolean passwordValid;

  @Override
  public BasePresenter2 createPresenter() {
    // No presenter is created; this screen does its work directly in the click handler.
    return null;
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_device_info_input;
  }

  @Override
  public void initData(Bundle savedInstanceState) {
    // Raises the title bar above the other views in the layout.
    mTitlebar.bringToFront();
  }

  @Override
  public void initViews() {
    super.initViews();
    // Ties the loading view to the title background view.
    setupLoadingView(tbMain);

    InputValidator.bindCheck(etUid, getString(R.string.key_input_empty), this::onUidValidChanged);
    InputValidator.bindCheck(etPassword, getString(R.string.key_input_empty), this::onPasswordValidChanged);

    // Applies the starting flag values, which disables the button until validation callbacks
    // arrive.
    updateConfirmButton();
  }

  private void onUidValidChanged(boolean isValid) {
    uidValid = isValid;
    updateConfirmButton();
  }

  private void onPasswordValidChanged(boolean isValid) {
    passwordValid = isValid;
    updateConfirmButton();
  }

  @Override
  public void setListeners() {
    super.setListeners();

    String deviceUid = getIntent().getStringExtra("intent_device_uid");
    // May be null; the confirm handler then sets an empty type and a null config.
    deviceConfig = getIntent().getParcelableExtra("device_config_info");
    if (!TextUtils.isEmpty(deviceUid)) {
      // The uid is filled in before the field is hidden, so the uid check on confirm still reads
      // it.
      etUid.setEditText(deviceUid);
      etUid.setVisibility(View.GONE);
      tvHint.setText(R.string.key_device_add_input_password_hint);
    } else {
      tvHint.setText(R.string.key_device_add_input_hint);
    }
  }

  @OnClick({R.id.bt_confirm, R.id.cl_background})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.bt_confirm:
          String uid = etUid.getInputText();
          String password = etPassword.getInputText();
          // Checked again despite the button state: a uid shorter than four characters, such as
          // "abc", or an empty password shows the error toast and stops.
          if (uid.isEmpty() || uid.length() < 4 || password.isEmpty()) {
            showToast(R.string.key_uid_input_error);
            return;
          }
          // A new DeviceAddInfo replaces the inherited field. The uid is used both as the uid and
          // as the AP password.
          deviceAddInfo = new DeviceAddInfo();
          deviceAddInfo.setApPassword(uid);
          deviceAddInfo.setUid(uid);
          deviceAddInfo.setAuthCode(password);
          deviceAddInfo.setType(deviceConfig != null ? deviceConfig.getAlias(): "");
          deviceAddInfo.setDeviceConfigInfo(deviceConfig);
          // A deviceAddType of 2 goes to the reset screen; any other value goes to the status
          // query screen.
          openActivity(deviceAddType == 2 ? DeviceAddResetActivity.class: DeviceAddStatusQueryActivity.class);
        break;
      case R.id.cl_background:
        // A tap on the background only hides the keyboard.
        hideKeyboard();
        break;
    }
  }
  private void updateConfirmButton() {
    btConfirm.setEnabled(uidValid && passwordValid);
  }
}
