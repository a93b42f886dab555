/*
 * Shows the outcome of checking a device's status during the add flow. A DeviceConnectPresenter is
 * started once the listeners are set, and again from the retry button. It reports back through the
 * View2 callbacks, and each callback reconfigures the same widgets: the querying text, the hint,
 * the bottom button with a fresh click handler, the reset hint and the status icons. Depending on
 * the outcome, the user can add the device, enter a password, retry, close the screen, or move on
 * to the reset or config screens. The config-way screen reports back through onActivityResult with
 * request code 0.
 */
package com.taltalia.qvfun.device.add.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.velvelix.mvpart.presenter.BasePresenter2;
import com.taltalia.e.util.Logger;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddActivity;
import com.taltalia.qvfun.device.add.contract.ConnectStatusContract;
import com.taltalia.qvfun.device.add.model.DeviceStatusModel;
import com.taltalia.qvfun.device.add.presenter.DeviceConnectPresenter;
import com.taltalia.qvfun.publico.entity.DeviceConfigInfo;
import com.taltalia.qvfun.publico.widget.MessageEditDialog;

import es.golmar.g2callplus.R;

public class DeviceAddStatusQueryActivity extends BaseDeviceAddActivity implements ConnectStatusContract.View2 {

	@BindView(R.id.iv_status)
	LottieAnimationView ivStatus;
	@BindView(R.id.tv_querying)
	TextView tvQuerying;
	@BindView(R.id.tv_hint)
	TextView tvHint;
	@BindView(R.id.tv_reset_hint)
	TextView tvResetHint;
	@BindView(R.id.bt_bottom)
	Button btBottom;
	@BindView(R.id.iv_status_status)
	ImageView ivStatusStatus;
	@BindView(R.id.iv_device_type_icon)
	ImageView ivDeviceTypeIcon;

	@Override
	public void initData(Bundle bundle) {
		initTitlebar();
	}

	@Override
	public void setListeners() {
		// After the base listeners are set, the presenter's status check starts; onRetryClick
		// starts it again after a failure.
		super.setListeners();
		((ConnectStatusContract.Presenter) getPresenter()).start();
	}

	@Override
	public void showIdle() {
		tvQuerying.setVisibility(View.VISIBLE);
		tvHint.setVisibility(View.GONE);
		btBottom.setVisibility(View.GONE);
		tvResetHint.setVisibility(View.GONE);

		ivStatus.setAnimation(R.raw.lottie_device_query_device_status);
		// A repeat count of -1 loops the query animation until another state hides it; only
		// showConfirmState cancels it outright.
		ivStatus.setRepeatCount(-1);
		ivStatus.playAnimation();
		// false keeps the animation visible and removes the device icon from the layout.
		setStatusIconsVisible(false);
	}

	@Override
	public void showBoundByOthers() {
		tvHint.setText(R.string.key_sdk_device_bind_by_others);
		// Bound-by-others, offline-hint and already-exists share showConfirmState and differ only
		// in their hint text.
		showConfirmState();
	}

	@Override
	public void showOfflineHint() {
		tvHint.setText(R.string.key_device_offline_hint_9488aw);
		showConfirmState();
	}

	@Override
	public void showDeviceExists() {
		// 设备已存在
		tvHint.setText(R.string.key_device_exist);
		showConfirmState();
	}

	@Override
	public void showOnline(boolean visible) {
		tvQuerying.setVisibility(View.GONE);
		tvHint.setVisibility(View.VISIBLE);
		if (deviceAddInfo.getDeviceConfigInfo() != null) {
			int category = deviceAddInfo.getDeviceConfigInfo().getCategory();
			// Categories -1, 2, 12 and 13 share the VDP online text, and any other category gets
			// the IoT text.
			switch (category){
				case -1:
				case 2:
					tvHint.setText(R.string.key_vdp_online);
					break;
				case 12:
				case 13:
					tvHint.setText(R.string.key_vdp_online);
					break;
				default:
					tvHint.setText(R.string.key_iot_online);
					break;
			}
		} else {
			// without DeviceConfigInfo, show the IoT hint
			tvHint.setText(R.string.key_iot_online);
		}
		// The listener is replaced in every state, so the button always runs the current state's
		// action.
		btBottom.setOnClickListener(this::onAddClick);
		btBottom.setVisibility(View.VISIBLE);
		btBottom.setText(R.string.key_add);
		// The reset hint appears only when visible is true. Tapping it calls checkDeviceAddType(true).
		tvResetHint.setVisibility(visible ? View.VISIBLE : View.GONE);
		tvResetHint.setOnClickListener(this::onResetHintClick);

		setStatusIconsVisible(true);
		// The success icon comes from getDeviceIconRes, using the same category that chose the
		// hint.
		Glide.with(this)
				.load(getDeviceIconRes(deviceAddInfo.getDeviceConfigInfo(), true))
				.into(ivDeviceTypeIcon);
	}

	/**
	 * Passes null where onCancelConfirmed passes the password typed in the dialog.
	 */
	private void onAddClick(View v) {
		((ConnectStatusContract.Presenter) getPresenter()).onWifiChanged(null);
	}

	private void onResetHintClick(View v) {
		((ConnectStatusContract.Presenter) getPresenter()).checkDeviceAddType(true);
	}

	/**
	 * true hides the animation with INVISIBLE so it keeps its space, and shows the device icon;
	 * false shows the animation and removes the icon with GONE. ivStatusStatus is hidden in both
	 * cases.
	 */
	private void setStatusIconsVisible(boolean visible) {
		ivStatus.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
		ivDeviceTypeIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
		ivStatusStatus.setVisibility(View.GONE);
	}

	/**
	 * Categories -1, 2, 12 and 13 use the VDP pair of drawables, and any other category or a null
	 * config uses the IoT pair; for example, category 13 with isSuccess false gives
	 * device_add_failed_vdp.
	 */
	public int getDeviceIconRes(DeviceConfigInfo deviceConfigInfo, boolean isSuccess) {
		int resId;
		if (deviceConfigInfo != null) {
			int category = deviceConfigInfo.getCategory();
			switch (category) {
				case -1:
				case 2:
					resId =  isSuccess ? R.drawable.device_add_success_vdp : R.drawable.device_add_failed_vdp;
					break;
				case 12:
				case 13:
					resId =  isSuccess ? R.drawable.device_add_success_vdp : R.drawable.device_add_failed_vdp;
					break;
				default:
					resId = isSuccess ? R.drawable.device_add_success_iot : R.drawable.device_add_failed_iot;
					break;
			}
		} else {
			resId = isSuccess ? R.drawable.device_add_success_iot : R.drawable.device_add_failed_iot;
			// Logged so a missing config can be traced when the IoT icon appears.
			Logger.info("device category is null");
		}
		return resId;
	}

	@Override
	public void showOffline(boolean enabled) {
		// true opens the reset screen and closes this one; false shows the offline state with a
		// confirm button that closes the screen.
		if (enabled) {
			openActivity(DeviceAddResetActivity.class);
			finish();
		} else {
			setStatusIconsVisible(true);
			Glide.with(this)
					.load(getDeviceIconRes(deviceAddInfo.getDeviceConfigInfo(), false))
					.into(ivDeviceTypeIcon);
			tvQuerying.setVisibility(View.GONE);
			tvHint.setVisibility(View.VISIBLE);
			tvHint.setText(R.string.key_device_offline);
			btBottom.setText(R.string.key_confirm);
			btBottom.setOnClickListener(this::onConfirmClick);
			btBottom.setVisibility(View.VISIBLE);
		}
	}

	private void onConfirmClick(View v) {
		this.finish();
	}

	@Override
	public void finishAdd(boolean reset) {
		// reset opens the config screen and closes this one; otherwise gotoMainTab leaves the
		// flow.
		if (reset) {
			openActivity(DeviceAddConfigActivity.class);
			finish();
		} else {
			gotoMainTab();
		}
	}

	@Override
	public void showPasswordError() {
		showToast(R.string.key_sdk_password_error);
		MessageEditDialog dialog = new MessageEditDialog(activity);
		dialog.setTitle(R.string.key_enter_password);
		// The dialog caps the password at 16 characters.
		dialog.setMaxLength(16);
		dialog.setPasswordMode(true);
		dialog.setHintRes(R.string.key_password_length_hint);
		dialog.setConfirmButtonRes(R.string.key_confirm, (MessageEditDialog.ConfirmListener) () -> onCancelConfirmed(dialog));
		dialog.show();
	}

	private void onCancelConfirmed(MessageEditDialog dialog) {
		String text = dialog.getText();
		// Empty input leaves the dialog open, because dismiss is skipped and nothing reaches the
		// presenter.
		if (TextUtils.isEmpty(text)) {
			return;
		}
		dialog.dismiss();
		((ConnectStatusContract.Presenter) getPresenter()).onWifiChanged(text);
	}

	@Override
	public void showFailed() {
		tvHint.setText(R.string.key_ret_connect_service_fail);
		tvHint.setVisibility(View.VISIBLE);
		tvQuerying.setVisibility(View.GONE);
		btBottom.setText(R.string.key_retry);
		// Retry restarts the presenter, and the failure display stays until a new callback changes
		// it.
		btBottom.setOnClickListener(this::onRetryClick);
		btBottom.setVisibility(View.VISIBLE);
		setStatusIconsVisible(true);
		Glide.with(this)
				.load(getDeviceIconRes(deviceAddInfo.getDeviceConfigInfo(), false))
				.into(ivDeviceTypeIcon);
	}

	private void onRetryClick(View v) {
		((ConnectStatusContract.Presenter) getPresenter()).start();
	}

	@Override
	public void showSuccess() {
		tvQuerying.setVisibility(View.GONE);
		tvHint.setVisibility(View.VISIBLE);
		// The button label is set here so it does not keep the text the previous state gave it.
		tvHint.setText(R.string.key_add_device_add_directly);
		btBottom.setText(R.string.key_add);
		btBottom.setOnClickListener(this::onAddDirectlyClick);
		btBottom.setVisibility(View.VISIBLE);
		// Hides again the reset hint that showOnline may have shown.
		tvResetHint.setVisibility(View.GONE);

		setStatusIconsVisible(true);
		Glide.with(this)
				.load(getDeviceIconRes(deviceAddInfo.getDeviceConfigInfo(), true))
				.into(ivDeviceTypeIcon);
	}

	private void onAddDirectlyClick(View v) {
		((ConnectStatusContract.Presenter) getPresenter()).onWifiChanged(null);
	}

	@Override
	public void openConfigWay() {
		openActivityForResult(DeviceAddConfigWayActivity.class, 0);
	}

	@Override
	public void showNeverOnline() {
		MessageEditDialog.DialogFactory.createInfo(this, R.string.key_sdk_device_never_online).show();
	}

	private void showConfirmState() {
		tvQuerying.setVisibility(View.GONE);
		tvHint.setVisibility(View.VISIBLE);
		btBottom.setText(R.string.key_confirm);
		btBottom.setOnClickListener(this::onHomeClicked);
		btBottom.setVisibility(View.VISIBLE);

		setStatusIconsVisible(true);
		// Stops the endless query animation, which setStatusIconsVisible only hides.
		ivStatus.cancelAnimation();
		Glide.with(this)
				.load(getDeviceIconRes(deviceAddInfo.getDeviceConfigInfo(), false))
				.into(ivDeviceTypeIcon);
	}

	private void onHomeClicked(View v) {
		this.finish();
	}

	@Override
	public BasePresenter2 createPresenter() {
		return buildPresenter();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 matches the one openConfigWay uses.
		if (requestCode == 0) {
			// Result code 0 writes the chosen type_add (default 0) into the config default and
			// stops the presenter; any other result code closes this screen.
			if(resultCode == 0){
				if (data == null) {
					Logger.error("data is null!");
				} else {
					int type = data.getIntExtra("type_add", 0);
					deviceAddInfo.getDeviceConfigInfo().setConfigDefault(type);
					((ConnectStatusContract.Presenter) getPresenter()).stop();
				}
			} else {
				finish();
			}
		}
	}

	/**
	 * Returned by createPresenter; every cast to ConnectStatusContract.Presenter in this class
	 * relies on this type.
	 */
	public ConnectStatusContract.Presenter buildPresenter() {
		return new DeviceConnectPresenter(new DeviceStatusModel(), this);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_device_add_status_query;
	}
}
