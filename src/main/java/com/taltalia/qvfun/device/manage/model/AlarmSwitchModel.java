/*
 * Alarm on/off and mode setters for the bound device, plus the same query and save of
 * DeviceAlarmState that AlarmStateModel does, keeping the device's copy current after each
 * successful call.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.app.DeviceController;
import com.taltalia.app.SdkFacade;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.AlarmSwitchContract;
import com.taltalia.qvfun.publico.entity.DeviceAlarmState;

public class AlarmSwitchModel extends BaseDeviceModel implements AlarmSwitchContract.Model {

    @Override
    public void saveAlarmEnable(boolean enabled, SimpleLoadListener listener) {
        // Each setter forwards cid and the flag to DeviceController and leaves the result to the
        // listener; nothing on the Device is updated here.
        DeviceController.getInstance().setAlarmSwitch(cid, enabled, listener);
    }

    @Override
    public void saveAlarmMode(boolean mode, SimpleLoadListener listener) {
        // The boolean mode goes to setHumanTracking.
        DeviceController.getInstance().setHumanTracking(cid, mode, listener);
    }

    @Override
    public void loadAlarmSwitch(SimpleLoadListener listener) {
        SdkFacade.getInstance().getAlarmStatus(cid, (LoadListener<QvAlarmStatus>) result ->
                handleAlarmQueryResult(listener, result));
    }

    private void handleAlarmQueryResult(SimpleLoadListener listener, QvResult result) {
        // On failure the code is reported and the device's alarm state is not touched; on 0 the
        // detail is stored, updateDeviceData runs and 0 is reported.
        if (result.getCode() != 0) {
            listener.onResult(result.getCode());
            return;
        }

        QvAlarmStatus status = (QvAlarmStatus) result.getResult();
        DeviceAlarmState state = getDevice().getDeviceAlarmState();
        state.setData(status.getDetail());
        state.updateDeviceData();
        listener.onResult(0);
    }

    @Override
    public void saveAlarmState(DeviceAlarmState state, SimpleLoadListener listener) {
        SdkFacade.getInstance().setAlarmStatus(cid, state.parseQvAlarmStatus(), code ->
                handleAlarmStateResult(state, listener, code));
    }

    private void handleAlarmStateResult(DeviceAlarmState state, SimpleLoadListener listener, int code) {
        // The device's stored alarm data changes only when the save returns 0; either way the
        // listener gets the code.
        if (code == 0) {
            getDevice().getDeviceAlarmState().setData(state.getData());
            getDevice().getDeviceAlarmState().updateDeviceData();
        }
        listener.onResult(code);
    }


}
