/*
 * Reads and writes a device's alarm state through SdkFacade, keeping the device's DeviceAlarmState
 * holder in step. A save updates the holder from the value sent once the SDK reports code 0, and a
 * load fills it from the fetched status detail. The listener only ever receives a code, not the
 * data.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.app.SdkFacade;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.DeviceAlarmContract;
import com.taltalia.qvfun.publico.entity.DeviceAlarmState;

public class DeviceAlarmStateModel extends BaseDeviceModel implements DeviceAlarmContract.Model {
    @Override
    public void saveAlarmState(DeviceAlarmState value, SimpleLoadListener listener) {
        // A nonzero code leaves the cached state untouched and is passed to the listener
        // unchanged.
        SdkFacade.getInstance().setAlarmStatus(cid, value.parseQvAlarmStatus(), code -> {
            if (code == 0) {
                getDevice().getDeviceAlarmState().setData(value.getData());
                getDevice().getDeviceAlarmState().updateDeviceData();
            }
            listener.onResult(code);
        });
    }

    @Override
    public void loadAlarmState(SimpleLoadListener listener) {
        // A successful load reports 0 only after the holder is updated, so a listener reading the
        // device state in its callback sees the new data.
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
