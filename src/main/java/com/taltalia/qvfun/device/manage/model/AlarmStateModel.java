/*
 * Reads and writes the bound device's alarm settings by cid through SdkFacade, and keeps the
 * device's own DeviceAlarmState in step: a successful query or save copies the data into it and
 * calls updateDeviceData before the listener is told.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.app.DeviceController;
import com.taltalia.app.SdkFacade;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.publico.entity.QvResult;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.DeviceAlarmStateContract;
import com.taltalia.qvfun.publico.entity.DeviceAlarmState;

public class AlarmStateModel extends BaseDeviceModel implements DeviceAlarmStateContract.Model {

    @Override
    public void loadAlarmState(SimpleLoadListener listener) {
        SdkFacade.getInstance().getAlarmStatus(cid, (LoadListener<QvAlarmStatus>) result ->
                handleAlarmQueryResult(listener, result));
    }

    private void handleAlarmQueryResult(SimpleLoadListener listener, QvResult result) {
        // A non-zero code is passed straight to the listener and leaves the device's alarm state
        // unchanged.
        if (result.getCode() != 0) {
            listener.onResult(result.getCode());
            return;
        }

        QvAlarmStatus status = (QvAlarmStatus) result.getResult();
        // Assumes a bound device; the fresh detail replaces the stored data before
        // updateDeviceData runs, and the listener then gets 0.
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
        // The device's state takes the saved data only after the SDK answers 0, so a failed save
        // leaves it as it was.
        if (code == 0) {
            getDevice().getDeviceAlarmState().setData(state.getData());
            getDevice().getDeviceAlarmState().updateDeviceData();
        }
        listener.onResult(code);
    }

    @Override
    public void saveAlarmSwitch(boolean enabled, int action, SimpleLoadListener listener) {
        // Crying detection goes to DeviceController with enabled and action as given, and the
        // listener gets that call's result directly.
        DeviceController.getInstance().setCryingDetection(cid, enabled, action, listener);
    }

}
