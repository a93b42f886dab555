/*
 * Alarm settings model for one device. Each method passes the inherited cid and the caller's
 * arguments to DeviceController or SdkFacade, then hands the result to the listener. The two
 * alarm-status methods also write into the shared DeviceAlarmState held by getDevice() and call
 * updateDeviceData on it. That cached state changes only after a zero result code.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.app.DeviceController;
import com.taltalia.app.SdkFacade;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.AlarmProgramContract;
import com.taltalia.qvfun.publico.entity.DeviceAlarmState;
import com.taltalia.qvweb.device.entity.QvDeviceAlarmProgramInfo;

import java.util.List;

public class DeviceAlarmProgramModel extends BaseDeviceModel implements AlarmProgramContract.Model {
    @Override
    public void saveAlarmProgram(boolean on, int period, SimpleLoadListener listener) {
        // on and period go to setAlarmEnabled in a single call, and the listener receives the
        // controller's result directly.
        DeviceController.getInstance().setAlarmEnabled(cid, on, period, listener);
    }

    @Override
    public void saveAlarmPrograms(List<QvDeviceAlarmProgramInfo> programInfoList, SimpleLoadListener listener) {
        DeviceController.getInstance().setAlarmPrograms(cid, programInfoList, listener);
    }

    @Override
    public void loadAlarmPrograms(LoadListener<List<QvDeviceAlarmProgramInfo>> listener) {
        DeviceController.getInstance().getAlarmPrograms(cid, listener);
    }

    @Override
    public void saveAlarmEnable(boolean enable, SimpleLoadListener listener) {
        // The enable flag is sent through setMotionDetectionEnabled for this cid, with no local
        // state kept.
        DeviceController.getInstance().setMotionDetectionEnabled(cid, enable, listener);
    }

    @Override
    public void saveAlarmState(DeviceAlarmState value, SimpleLoadListener listener) {
        // value is converted with parseQvAlarmStatus before sending. The cached state is touched
        // only when the returned code is 0, and the listener is called on every outcome with that
        // same code.
        SdkFacade.getInstance().setAlarmStatus(cid, value.parseQvAlarmStatus(), code -> {
            if (code == 0) {
                // setData runs before updateDeviceData so that the update works on the value just
                // saved.
                getDevice().getDeviceAlarmState().setData(value.getData());
                getDevice().getDeviceAlarmState().updateDeviceData();
            }
            listener.onResult(code);
        });
    }

    @Override
    public void loadAlarmConfig(SimpleLoadListener listener) {
        // On a nonzero code the code is passed on and the cache stays as it was. On success, the
        // detail of the fetched QvAlarmStatus replaces the cached data and the listener gets 0, so
        // callers read the values from getDevice().getDeviceAlarmState() rather than from the
        // listener.
        SdkFacade.getInstance().getAlarmStatus(cid, (LoadListener<QvAlarmStatus>) result -> {
            if (result.getCode() != 0) {
                listener.onResult(result.getCode());
            } else {
                QvAlarmStatus value = result.getResult();
                DeviceAlarmState alarmState = getDevice().getDeviceAlarmState();
                alarmState.setData(value.getDetail());
                alarmState.updateDeviceData();
                listener.onResult(0);
            }
        });
    }
}
