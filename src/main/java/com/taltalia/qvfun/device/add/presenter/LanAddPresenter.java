/*
 * Attaches a model and view of the empty DeviceAddContract to BaseDeviceAddPresenter. It adds no
 * behaviour, so everything it does comes from the base class.
 */
package com.taltalia.qvfun.device.add.presenter;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.qvfun.device.add.contract.DeviceAddContract;

public class LanAddPresenter
    extends BaseDeviceAddPresenter<DeviceAddContract.Model, DeviceAddContract.View2>
    implements DeviceAddContract.Presenter {

    public LanAddPresenter(DeviceAddContract.Model model, DeviceAddContract.View2 view) {
        super(model, view);
    }
}
