/*
 * Per-channel alarm status for a device, with both calls forwarded to SdkFacade using the
 * inherited cid and the given channel.
 */
package com.taltalia.qvfun.device.manage.model;

import com.taltalia.app.SdkFacade;
import com.taltalia.publico.common.LoadListener;
import com.taltalia.publico.common.SimpleLoadListener;
import com.taltalia.publico.entity.QvAlarmStatus;
import com.taltalia.qvfun.device.manage.common.BaseDeviceModel;
import com.taltalia.qvfun.device.manage.contract.AlarmStatusContract;

public class DeviceAlarmStatusModel extends BaseDeviceModel implements AlarmStatusContract.Model {
    @Override
    public void loadAlarmStatus(int channel, LoadListener<QvAlarmStatus> listener) {
        SdkFacade.getInstance().getAlarmStatusForChannel(cid, channel, listener);
    }

    @Override
    public void saveAlarmStatus(boolean value, int channel, SimpleLoadListener listener) {
        // Only the enable flag is set on a fresh QvAlarmStatus, and that object is sent as the
        // channel's status. The listener receives the SDK's result directly.
        QvAlarmStatus status = new QvAlarmStatus();
        status.setEnable(value);
        SdkFacade.getInstance().setAlarmStatusForChannel(cid, channel, status, listener);
    }
}
