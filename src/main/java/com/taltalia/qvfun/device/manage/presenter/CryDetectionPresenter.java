/*
 * Presenter for the cry detection screen. It reads the shared Device from the base presenter,
 * sends changes through the model and pushes the results to the view. The constructor paints the
 * current detection flag, sensitivity and cry notification flag straight away. toggleCryDetection
 * and setCrySensitivity both send the full pair of detection flag and sensitivity, change only one
 * of them, and store the new value locally only after a zero result code. toggleNotify and
 * loadAlarmState work on the device's alarm state object instead.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.DeviceAlarmStateContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAlarmState;

public class CryDetectionPresenter extends BaseDevicePresenter<DeviceAlarmStateContract.Model, DeviceAlarmStateContract.View2>
    implements DeviceAlarmStateContract.Presenter {

	public CryDetectionPresenter(DeviceAlarmStateContract.Model model, DeviceAlarmStateContract.View2 view) {
		super(model, view);
		updateCryView();
	}

	@Override
	public void toggleNotify() {
		// The cry flag is flipped on the object returned by newInstance, not on the device's alarm
		// state itself.
		DeviceAlarmState state = getDevice().getDeviceAlarmState().newInstance();
		state.setEnableCryDetection(!state.isEnableCryDetection());
		getView().showLoading();
		getModel().saveAlarmState(state, wrapSimpleListener(code -> {
			if (code != 0) {
				getView().showMessage(code);
				return;
			}
			getView().onAlarmEnabled(getDevice().getDeviceAlarmState().isEnableCryDetection());
		}));
	}

	@Override
	public void loadAlarmState() {
		getView().showLoading();
		getModel().loadAlarmState(wrapSimpleListener(code -> {
			if (code != 0) {
				getView().showMessage(code);
				return;
			}
			getView().onAlarmEnabled(getDevice().getDeviceAlarmState().isEnableCryDetection());
		}));
	}

	@Override
	public void toggleCryDetection() {
		final Device device = getDevice();
		boolean enable = !device.isCryDetection();
		getView().showLoading();
		// The current sensitivity is resent unchanged, so only the on/off flag moves.
		getModel().saveAlarmSwitch(enable, device.getCrySensitivity(), wrapSimpleListener(code -> {
			getView().showMessage(code);
			if (code == 0) {
				device.setCryDetection(enable);
				device.update();
				updateCryView();
			}
		}));
	}

	@Override
	public void setCrySensitivity(int value) {
		final Device device = getDevice();
		getView().showLoading();
		// The detection flag is resent as it is; for example, detection enabled and a value of 3
		// sends (true, 3).
		getModel().saveAlarmSwitch(device.isCryDetection(), value, wrapSimpleListener(code -> {
			getView().showMessage(code);
			if (code == 0) {
				device.setCrySensitivity(value);
				device.update();
				updateCryView();
			}
		}));
	}

	private void updateCryView() {
		// Both calls read the device at call time, so they reflect any change made in the save
		// callbacks above.
		getView().showStep(getDevice().isCryDetection(), getDevice().getCrySensitivity());
		getView().onAlarmEnabled(getDevice().getDeviceAlarmState().isEnableCryDetection());
	}
}
