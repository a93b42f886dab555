/*
 * Presenter for the device information screen, which shows rows indexed 0 to 6 (type, IP, version,
 * sync time, screen flip, storage, format) and runs the format, reset, reboot and screen flip
 * commands. initBaseConfig paints the cached device at once and reloads everything from the model.
 * If an upgrade is in progress, it polls the upgrade status a limited number of times before
 * hiding the loading state. updateInfoView is the single full redraw path, fed by one helper per
 * row, and the asynchronous callbacks check isViewAttached before touching the view. The SD card
 * text stored on the Device is written by the format flow and parsed back by updateSdCardState.
 */
package com.taltalia.qvfun.device.manage.presenter;

import android.text.TextUtils;

import com.taltalia.e.util.Logger;
import com.taltalia.publico.common.QvProgressCallBack;
import com.taltalia.publico.entity.QvNetworkConfigInfo;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.DeviceInfoContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvweb.device.entity.QvDeviceAllInfo;
import com.taltalia.qvweb.publico.utils.RxJavaUtils;

import es.golmar.g2callplus.R;

import java.text.DecimalFormat;

public class DeviceInfoPresenter extends BaseDevicePresenter<DeviceInfoContract.Model, DeviceInfoContract.View2>
    implements DeviceInfoContract.Presenter {
	public DeviceInfoPresenter(DeviceInfoContract.Model model, DeviceInfoContract.View2 view) {
		super(model, view);
	}

	@Override
	public void initBaseConfig() {
		// The view is drawn from cached data before the load so the screen is filled while
		// waiting, then drawn again in the callback.
		updateInfoView();
		getView().showLoading();
		getModel().loadDeviceAll(code -> {
			if (!isViewAttached()) {
				return;
			}
			updateInfoView();
			if (code != 0) {
				getView().showMessage(code);
				getView().hideLoading();
			} else {
				// Upgrade status 1 keeps the loading indicator up and starts polling with count 1.
				if (getDevice().getUpgradeStatus() == 1) {
					/* 如果状态为升级时再次获取状态，最多再次尝试2次 */
					schedleUpgradePoll(1);
				} else {
					getView().hideLoading();
				}
			}
		});
	}

	/**
	 * pollCount counts fetches: counts 1 and 2 each wait and fetch, and count 3 stops. If the
	 * status stays 1, the sequence is fetch(1), fetch(2), then a final redraw with loading hidden.
	 */
	private void schedleUpgradePoll(final int pollCount) {
		if (pollCount > 2) {
			updateInfoView();
			getView().hideLoading();
			return;
		}
		// The fetch runs later through RxJavaUtils.Wait with argument 1, not on this call stack.
		RxJavaUtils.Wait(1, () -> fetchUpgradeStatus(pollCount));
	}

	private void fetchUpgradeStatus(final int pollCount) {
		if (!isViewAttached()) {
			return;
		}
		getModel().loadUpgradeStatus(upgradeStatusInfo -> {
			if (!isViewAttached()) {
				return;
			}
			// A failed status request ends polling at once and shows its error code.
			if (!upgradeStatusInfo.retSuccess()) {
				getView().hideLoading();
				getView().showMessage(upgradeStatusInfo.getCode());
				return;
			}
			// The device status is read again after the response, and any value other than 1 ends
			// polling with a redraw.
			if (getDevice().getUpgradeStatus() == 1) {
				schedleUpgradePoll(pollCount + 1);
			} else {
				updateInfoView();
				getView().hideLoading();
			}
		});
	}

	@Override
	public void formatSdCard() {
		final Device device = getDevice();
		getView().showLoading();
		getModel().formatSdCard(new QvProgressCallBack() {
			@Override
			public void onProgress(int progress) {
				Logger.log("onProgress: "+progress);
			}

			@Override
			public void onSuccess() {
				// A successful format does not update the screen by itself; the card state is
				// fetched again and handled below.
				getModel().getSdCardState(this::handleSdCardInfo);
			}

			private void handleSdCardInfo(QvDeviceAllInfo sdCardInfo) {
				if (!isViewAttached()) {
					return;
				}
				final String state;
				// Only the first card in the list is examined, and a null or empty list means no
				// card.
				if (sdCardInfo.getTfCardInfoList() == null || sdCardInfo.getTfCardInfoList().size() == 0) {
					Logger.log("no storage");
					state = getString(R.string.key_no_sd_card);
				} else {
					final QvDeviceAllInfo.Info info = sdCardInfo.getTfCardInfoList().get(0);
					if (!info.isExist()) {
						state = getString(R.string.key_no_sd_card);
					} else if (info.getStatus() == 1) {
						state = getString(R.string.key_device_manager_format_sd_not_format);
					} else if (info.getStatus() != 4 /* ok */) {
						state = getString(R.string.key_device_manager_format_sd_card_error);
					} else {
						device.setTfCardId(info.getId());
						DecimalFormat df = new DecimalFormat("#.##");
						// Sizes are divided by 1024 and printed with up to two decimals; for
						// example, a total of 30720 and free space of 10240 give 20GB/30GB.
						double total = info.getTotal() / 1024.0;
						state = df.format((info.getTotal() - info.getFree()) / 1024.0) + "GB/" + df.format(total) + "GB";
					}
				}
				device.setSdCardState(state);
				getView().hideLoading();
				// The success toast is shown whatever state text was derived above.
				getView().showToast(R.string.key_device_manager_format_sd_card_success);
				updateSdCardState(device);
			}

			@Override
			public void onFail(int error) {
				Logger.log("onFail: "+error);
				if (!isViewAttached()) {
					return;
				}
				getView().hideLoading();
				// Error -10017 goes to showFormatFailedResetHint instead of the failure toast.
				if (error == -10017) {
					getView().showFormatFailedResetHint();
				} else {
					// The error code is appended in brackets after the failure text.
					getView().showToast(getString(R.string.key_device_manager_format_sd_card_fail) +
                        " (" + error + ")");
				}
			}
		});
	}

	public void updateInfoView() {
		Device device = getDevice();

		// In local mode the LAN mode id is shown; otherwise getCid is used.
		getView().showDeviceId(device.isLocalMode() ? device.getLanModeId() : device.getCid());

		if (TextUtils.isEmpty(device.getDeviceType())) {
			getView().setRowVisible(0, false);
		} else {
			getView().setRowVisible(0, true);
			getView().showDeviceType(device.getDeviceType());
		}

		QvNetworkConfigInfo networkConfig = device.getNetworkConfigInfo();
		// Row 1 (IP) is hidden for devices from a share, for devices with no network config and
		// for an empty IP.
		if (device.isFromShare() || networkConfig == null || TextUtils.isEmpty(networkConfig.getIp())) {
			getView().setRowVisible(1, false);
		} else {
			getView().setRowVisible(1, true);
			// The IP is flagged as editable only when the device supports static IP and is not a
			// shared device.
			getView().showIp(device.getDeviceAbility().isSupportStaticIp() && !device.isShareDevice(), networkConfig.getIp());
		}

		if (!device.isShareDevice() && device.isBindDevice()) {
			getView().setRowVisible(2, true);
			// The second argument is true for upgrade status 4, 2 or 7; the status and current
			// version are passed as well.
			getView().showVersion(device.getUpgradeStatus(),
				device.getUpgradeStatus() == 4 ||
				device.getUpgradeStatus() == 2 ||
				device.getUpgradeStatus() == 7,
				device.getCurrentVersion());
		} else {
			getView().setRowVisible(2, false);
		}

		updateSyncTimeView();
		updateScreenFlipView();
		updateStorageView();
		updateFormatView();
	}

	@Override
	public void toggleScreenFlip() {
		getView().showLoading();
		boolean enable = !getDevice().isScreenFlip();
		// The device takes the flag as 1 or 0, and the local flag is set only inside the callback.
		int screenFlip = enable ? 1 : 0;
		getModel().setScreenFlip(screenFlip, wrapSimpleListenerWithError(code -> {
			getDevice().setScreenFlip(enable);
			updateScreenFlipView();
		}));
	}

	@Override
	public void resetDevice() {
		getView().showLoading();
		getModel().resetDevice(wrapSimpleListener(this::onFormatResult));
	}

	/**
	 * Used for the reset command: the message for the result code is shown whatever the code is.
	 */
	private void onFormatResult(int code) {
		getView().showMessage(code);
	}

	@Override
	public void rebootDevice() {
		Logger.log("reboot");
		// Reboot is refused with an offline toast when the device is neither in local mode nor
		// shown online.
		if (!getDevice().isLocalMode() && !getDevice().isShowOnline()) {
			getView().showToast(R.string.key_device_offline);
			return;
		}
		getView().showLoading();
		getModel().rebootDevice(wrapSimpleListener(this::onRebootResult));
	}

	private void onRebootResult(int code) {
		Logger.log("reboot ret: "+code);
		if (code != 0) {
			getView().showMessage(code);
			return;
		}
		getView().onDeviceRebooted();
	}

	private void updateScreenFlipView() {
		Device device = getDevice();
		// Rows 4, 5 and 6 share one rule: they are shown only for IOT model devices that did not
		// come from a share.
		if (device.isFromShare() || device.getDeviceModel() != Device.DEVICE_MODEL_IOT) {
			getView().setRowVisible(4, false);
			return;
		}

		getView().setRowVisible(4, true);
		getView().showScreenFlip(device.isScreenFlip());
	}

	private void updateSyncTimeView() {
		Device device = getDevice();
		// Row 3 needs all four conditions: not a share device, bound, not the VSU model, and sync
		// time support.
		if (device.isShareDevice() || !device.isBindDevice() || device.getDeviceModel() == Device.DEVICE_MODEL_VSU
			|| !device.getDeviceAbility().isSupportSyncTime()) {
			getView().setRowVisible(3, false);
			return;
		}
		getView().setRowVisible(3, true);
	}

	private void updateStorageView() {
		Device device = getDevice();
		if (device.isFromShare() || device.getDeviceModel() != Device.DEVICE_MODEL_IOT) {
			getView().setRowVisible(5, false);
			return;
		}

		getView().setRowVisible(5, true);
		updateSdCardState(device);
	}

	private void updateSdCardState(Device device) {
		final String sdCardState = device.getSdCardState();

		// An unset state is shown as no card, unmounted and in error.
		if (TextUtils.isEmpty(sdCardState)) {
			getView().showSdCardState(false, true, getString(R.string.key_no_sd_card));
			return;
		}

		// Because && binds before ||, this reads as "two parts around a slash" or "neither the
		// no-card nor the formatting text". For example, 20GB/30GB gives mounted with no error,
		// while the no-card text gives unmounted and in error.
		boolean isMounted = sdCardState.split("/").length == 2 ||
			!sdCardState.equals(getString(R.string.key_no_sd_card)) &&
				!sdCardState.equals(getString(R.string.key_device_manager_format_sd_formatting));
		boolean isError = sdCardState.equals(getString(R.string.key_no_sd_card))
			|| sdCardState.equals(getString(R.string.key_device_manager_format_sd_not_format))
			|| sdCardState.equals(getString(R.string.key_device_manager_format_sd_card_error));
		getView().showSdCardState(isMounted, isError, sdCardState);
	}

	private void updateFormatView() {
		boolean visible = !getDevice().isFromShare() && getDevice().getDeviceModel() == Device.DEVICE_MODEL_IOT;
		getView().setRowVisible(6, visible);
	}
}
