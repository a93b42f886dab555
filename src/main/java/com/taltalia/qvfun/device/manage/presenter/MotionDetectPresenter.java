/*
 * Shows which of four detection switches the device supports. Only when at least one of motion,
 * cry or human detection is supported does it show loading and ask the model for the switch
 * states. A non-zero load result goes to showMessage, while success makes no view call here.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.SwitchSettingContract;
import com.taltalia.qvfun.publico.entity.DeviceAbility;

public class MotionDetectPresenter extends BaseDevicePresenter<SwitchSettingContract.Model, SwitchSettingContract.View2> implements SwitchSettingContract.Presenter {

    public MotionDetectPresenter(SwitchSettingContract.Model model, SwitchSettingContract.View2 view) {
        super(model, view);
    }

    @Override
    public void showSwitchState() {
        DeviceAbility ability = getDevice().getDeviceAbility();
        getView().onSwitchChanged(0, ability.isSupportMotion());
        getView().onSwitchChanged(1, ability.isSupportCryDetection());
        getView().onSwitchChanged(2, ability.isSupportHumanDetection());
        getView().onSwitchChanged(3, ability.isSupportPir());

        // PIR is left out of this condition, so a device whose only ability is PIR skips both the
        // loading indicator and the model call.
        if (ability.isSupportMotion() || ability.isSupportCryDetection() || ability.isSupportHumanDetection()) {
            getView().showLoading();
            getModel().loadSwitchState(wrapSimpleListener(this::onDetectionLoaded));
        }
    }

    private void onDetectionLoaded(int result) {
        if (result != 0) {
            getView().showMessage(result);
        }
    }
}
