/*
 * Presenter for the human detection screen, driving three separate model calls: saveAlarmEnable
 * for the detection switch, saveAlarmMode for human tracing and saveAlarmState for the
 * notification flag in the device's alarm state. The constructor shows the current state at once
 * through updateHumanView. For the two switch toggles, the result message is shown for every code.
 * The local device is changed, updated and redrawn only when the code is zero.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.AlarmSwitchContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAlarmState;

public class HumanDetectionPresenter extends BaseDevicePresenter<AlarmSwitchContract.Model, AlarmSwitchContract.View>
    implements AlarmSwitchContract.Presenter {
	public HumanDetectionPresenter(AlarmSwitchContract.Model model, AlarmSwitchContract.View view) {
		super(model, view);
		updateHumanView();
	}

	@Override
	public void toggleHumanTrace() {
		final Device device = getDevice();
		getView().showLoading();
		// The value sent is the opposite of the stored flag, and the stored flag flips only after
		// the model returns zero.
		boolean enable = !device.isHumanTrace();
		getModel().saveAlarmMode(enable, wrapSimpleListener(code -> {
			getView().showMessage(code);
			if (code == 0) {
				device.setHumanTrace(enable);
				device.update();
				updateHumanView();
			}
		}));
	}

	@Override
	public void loadAlarmSwitch() {
		getView().showLoading();
		getModel().loadAlarmSwitch(wrapSimpleListener(code -> {
			if (code != 0) {
				getView().showMessage(code);
				return;
			}
			getView().onAlarmLinked(getDevice().getDeviceAlarmState().isEnableHumanDetection());
		}));
	}

	@Override
	public void toggleHumanDetection() {
		final Device device = getDevice();
		getView().showLoading();
		boolean enable = !device.isHumanDetection();
		getModel().saveAlarmEnable(enable, wrapSimpleListener(code -> {
			getView().showMessage(code);
			if (code == 0) {
				device.setHumanDetection(enable);
				device.update();
				updateHumanView();
			}
		}));
	}

	@Override
	public void toggleNotify() {
		// Only the human detection flag on the new alarm state object is inverted; its other
		// fields go to saveAlarmState as newInstance returned them.
		DeviceAlarmState state = getDevice().getDeviceAlarmState().newInstance();
		state.setEnableHumanDetection(!state.isEnableHumanDetection());
		getView().showLoading();
		getModel().saveAlarmState(state, wrapSimpleListener(code -> {
			if (code != 0) {
				getView().showMessage(code);
				return;
			}
			getView().onAlarmLinked(getDevice().getDeviceAlarmState().isEnableHumanDetection());
		}));
	}

	private void updateHumanView() {
		Device device = getDevice();
		getView().onAlarmEnabled(device.isHumanDetection());
		// The test control follows the detection switch, so it is on only while detection is on.
		getView().onAlarmTest(device.isHumanDetection());
		getView().onAlarmMode(device.isHumanTrace());
		getView().onAlarmLinked(device.getDeviceAlarmState().isEnableHumanDetection());
	}
}
