/*
 * Presenter that pairs a DeviceBaseContract model and view and declares only a constructor passing
 * both to BaseDevicePresenter.
 */
package com.taltalia.qvfun.device.manage.presenter;

import com.taltalia.qvfun.device.manage.common.BaseDevicePresenter;
import com.taltalia.qvfun.device.manage.contract.DeviceBaseContract;

public class DeviceSettingPresenter extends BaseDevicePresenter<DeviceBaseContract.Model, DeviceBaseContract.View2> implements DeviceBaseContract.Presenter {

    public DeviceSettingPresenter(DeviceBaseContract.Model model, DeviceBaseContract.View2 view) {
        super(model, view);
    }
}
