/*
 * Drives an alarm-push settings screen with seven numbered rows: 0 motion, 1 call, 2 zone alarm, 3
 * cry detection, 4 human detection, 5 PIR and 6 guard. onOpen shows or hides each row's switch
 * from the device's ability flags. It then paints the cached alarm state, reloads that state
 * through the model and paints it again. onAlarmTypeChanged flips one flag and saves it, and
 * showAlarmPushStatus reads the device's own alarm state, so the rows show what the device holds.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.e.util.Logger;
import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.DeviceAlarmContract;
import com.taltalia.qvfun.publico.entity.DeviceAbility;
import com.taltalia.qvfun.publico.entity.DeviceAlarmState;

public class AlarmPushPresenter extends BaseDevicePresenter<DeviceAlarmContract.Model, DeviceAlarmContract.View2> implements DeviceAlarmContract.Presenter {
    public AlarmPushPresenter(DeviceAlarmContract.Model model, DeviceAlarmContract.View2 view) {
        super(model, view);
    }

    @Override
    public void onOpen() {
        DeviceAbility deviceAbility = getDevice().getDeviceAbility();

        // The first argument is the row index. onAlarmTypeChanged and showAlarmPushStatus use the
        // same numbering, so adding a row means changing all three places.
        getView().showAlarmSwitch(0, deviceAbility.isSupportMotion());
        getView().showAlarmSwitch(1, deviceAbility.isSupportCall());
        getView().showAlarmSwitch(2, deviceAbility.isSupportZoneAlarm());
        getView().showAlarmSwitch(3, deviceAbility.isSupportCryDetection());
        getView().showAlarmSwitch(4, deviceAbility.isSupportHumanDetection());
        getView().showAlarmSwitch(5, deviceAbility.isSupportPir());
        getView().showAlarmSwitch(6, deviceAbility.isSupportGuard());

        // Paints the cached state at once so the rows are not blank while loadAlarmState runs.
        showAlarmPushStatus();// 用于初始状态

        getView().showLoading();
        // The lambda itself does not look at code; whatever its value, the rows are repainted from
        // the device's alarm state.
        getModel().loadAlarmState(this.wrapSimpleListener(code -> {
            showAlarmPushStatus();
        }));
    }

    @Override
    public void onAlarmTypeChanged(int position) {
        // The flag is flipped on the object returned by newInstance(), not on
        // getDeviceAlarmState(), and that object is what saveAlarmState receives.
        DeviceAlarmState deviceAlarmState = getDevice().getDeviceAlarmState().newInstance();
        switch (position) {
            case 0:
                deviceAlarmState.setEnableMotion(!deviceAlarmState.isEnableMotion());
                break;
            case 1:
                deviceAlarmState.setEnableCall(!deviceAlarmState.isEnableCall());
                break;
            case 2:
                deviceAlarmState.setEnableZone(!deviceAlarmState.isEnableZone());
                break;
            case 3:
                deviceAlarmState.setEnableCryDetection(!deviceAlarmState.isEnableCryDetection());
                break;
            case 4:
                deviceAlarmState.setEnableHumanDetection(!deviceAlarmState.isEnableHumanDetection());
                break;
            case 5:
                deviceAlarmState.setEnablePirDetection(!deviceAlarmState.isEnablePirDetection());
                break;
            case 6:
                deviceAlarmState.setEnableGuard(!deviceAlarmState.isEnableGuard());
                break;
            // A position outside 0 to 6 toggles nothing, but the unchanged state is still saved
            // below.
            default:
                break;
        }

        getView().showLoading();
        // For example, position 3 with cry detection off sends it as on. A non-zero code shows the
        // message and leaves the rows as they were, while zero repaints them from the device's
        // state rather than from the object sent.
        getModel().saveAlarmState(deviceAlarmState, this.wrapSimpleListener(code -> {
            if (code != 0) {
                getView().showMessage(code);
                return;
            }
            showAlarmPushStatus();
        }));
    }


    private void showAlarmPushStatus() {
        Logger.log("showAllPushStatus");
        DeviceAlarmState deviceAlarmState = getDevice().getDeviceAlarmState();
        getView().showAlarmNotify(0, deviceAlarmState.isEnableMotion());
        getView().showAlarmNotify(1, deviceAlarmState.isEnableCall());
        getView().showAlarmNotify(2, deviceAlarmState.isEnableZone());
        getView().showAlarmNotify(3, deviceAlarmState.isEnableCryDetection());
        getView().showAlarmNotify(4, deviceAlarmState.isEnableHumanDetection());
        getView().showAlarmNotify(5, deviceAlarmState.isEnablePirDetection());
        getView().showAlarmNotify(6, deviceAlarmState.isEnableGuard());
    }


}
