/*
 * Presents motion-detection settings for the current device and saves changes through the model.
 * motionDetectionEnabled and motionSensitivity mirror the device's values. showCachedMotionState
 * copies them from the device, and toggleMotionDetection sends their current values, so the copy
 * should happen first. After each successful save the matching Device field is updated and the
 * switches are repainted. loadAlarmPrograms shows cached alarm programs first and then replaces
 * them with the model's list.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.e.util.Logger;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.AlarmProgramContract;
import com.taltalia.qvfun.publico.entity.Device;
import com.taltalia.qvfun.publico.entity.DeviceAlarmState;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;

import es.golmar.g2callplus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态识别
 */
public class MotionDetectionPresenter extends BaseDevicePresenter<AlarmProgramContract.Model, AlarmProgramContract.View2> implements AlarmProgramContract.Presenter {
    private boolean          motionDetectionEnabled;
    /**
     * Starts at 1 and is sent as is by toggleMotionDetection until showCachedMotionState or a
     * successful setMotionSensitivity replaces it.
     */
    private int              motionSensitivity         = 1;
    private List<QvDeviceAlarmProgramInfo> alarmProgramInfos = new ArrayList<>();

    public MotionDetectionPresenter(AlarmProgramContract.Model model, AlarmProgramContract.View2 view) {
        super(model, view);
        motionDetectionEnabled = false;
    }

    @Override
    public void showCachedMotionState() {
        Device device = getDevice();
        motionDetectionEnabled = device.isMotionDetection();
        motionSensitivity = device.getMotionDetectionSensitivity();
        showMotionState();
    }

    @Override
    public void toggleMotionDetection() {
        getView().showLoading();
        // The request asks for the opposite of the current flag. The field itself flips only after
        // code 0, so a failure leaves it unchanged.
        getModel().saveAlarmProgram(!motionDetectionEnabled, motionSensitivity, this.wrapSimpleListener(code -> {
            if (code == 0) {
                motionDetectionEnabled = !motionDetectionEnabled;
                getDevice().setMotionDetection(motionDetectionEnabled);
                showMotionState();
            } else {
                // The field has not flipped yet, so true here means the attempt was to turn
                // detection off, and the turn-off message is picked.
                if (motionDetectionEnabled)
                    getView().showError(code, context.getString(R.string.key_motion_detection_fail_to_turn_off));
                else
                    getView().showError(code, context.getString(R.string.key_motion_detection_fail_to_turn_on));
            }
        }));
    }

    @Override
    public void toggleMoveDetection() {
        getView().showLoading();
        // This switch is read from and written to the Device directly, with no presenter field,
        // and update() is called after the setter.
        boolean enable = !getDevice().isMoveDetection();
        getModel().saveAlarmEnable(enable, wrapSimpleListener(code -> {
            if (code == 0) {
                getDevice().setMoveDetection(enable);
                getDevice().update();
                showMotionState();
            } else {
                getView().showMessage(code);
            }
        }));
    }

    @Override
    public void setMotionSensitivity(int sensitivity) {
        getView().showLoading();
        // The enable flag is always sent as true along with the new sensitivity. The Device and
        // the local field change only after code 0.
        getModel().saveAlarmProgram(true, sensitivity, this.wrapSimpleListener(code -> {
            if (code == 0) {
                getView().onAlarmProgramClick(sensitivity);
                getDevice().setMotionDetectionSensitivity(sensitivity);
                motionSensitivity = sensitivity;
            } else {
                getView().showError(code, context.getString(R.string.key_setup_fail));
            }
        }));
    }

    @Override
    public void saveAlarmPrograms(List<QvDeviceAlarmProgramInfo> qvAlarmProgramList) {
        getView().showLoading();
        getModel().saveAlarmPrograms(qvAlarmProgramList, wrapSimpleListener(code -> {
            if (code == 0) {
                getView().showToast(R.string.key_save_success);
            }else {
                getView().showError(code, R.string.key_save_fail);
            }
        }));
    }

    @Override
    public void loadAlarmPrograms() {
        List<QvDeviceAlarmProgramInfo> programInfos = getDevice().getAlarmProgramInfo();
        // Cached programs are shown first when the device has any, and the model's list then
        // replaces them.
        if (programInfos != null) {
            alarmProgramInfos.clear();
            alarmProgramInfos.addAll(programInfos);
            getView().onAlarmProgramsLoaded(alarmProgramInfos);
        }

        getView().showLoading();

        getModel().loadAlarmPrograms(result -> {
            if (!isViewAttached()) return;

            if (result.getCode() == 0) {
                alarmProgramInfos.clear();
                alarmProgramInfos.addAll(result.getResult());
                getDevice().setAlarmProgramInfo(alarmProgramInfos);
                getView().onAlarmProgramsLoaded(alarmProgramInfos);
            } else {
                getView().showMessage(result.getCode());
            }

            // Runs after the program result whatever its code, then sets the test switch from the
            // device's alarm state.
            getModel().loadAlarmConfig(wrapSimpleListener(code -> {
                getView().onAlarmTestSwitch(getDevice().getDeviceAlarmState().isEnableMotion());
            }));


        });
    }

    private void showMotionState() {
        Device device = getDevice();
        Logger.log("motion detection switch : " + motionDetectionEnabled);
        getView().onAlarmEnableSwitch(motionDetectionEnabled);
        getView().onAlarmSwitch(motionDetectionEnabled);
        getView().onAlarmLinkSwitch(device.isMoveDetection());
        // The mode switch is on only when detection is enabled and the device ability supports
        // mobile tracking.
        getView().onAlarmModeSwitch(motionDetectionEnabled && device.getDeviceAbility().isSupportMobileTracking());
        getView().onAlarmTestSwitch(device.getDeviceAlarmState().isEnableMotion());
    }

    @Override
    public void toggleMotionAlarmState() {
        // The motion flag is flipped on the newInstance() object, which is what saveAlarmState
        // gets. After success the test switch is redrawn from the device's own alarm state.
        DeviceAlarmState deviceAlarmState = getDevice().getDeviceAlarmState().newInstance();
        deviceAlarmState.setEnableMotion(!deviceAlarmState.isEnableMotion());
        getView().showLoading();
        getModel().saveAlarmState(deviceAlarmState, wrapSimpleListener(code -> {
            if (code != 0) {
                getView().showMessage(code);
                return;
            }

            getView().onAlarmTestSwitch(getDevice().getDeviceAlarmState().isEnableMotion());

        }));
    }

    public interface View2 {
    }
}
