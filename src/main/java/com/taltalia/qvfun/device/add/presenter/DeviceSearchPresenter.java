/*
 * Binds the simple contract's model and view to the shared device add base presenter and adds no
 * behavior beyond what that base supplies.
 */
package com.taltalia.qvfun.device.add.presenter;

import com.taltalia.qvfun.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.qvfun.device.add.contract.SimpleContract;

public class DeviceSearchPresenter extends BaseDeviceAddPresenter<SimpleContract.Model, SimpleContract.View2> implements SimpleContract.Presenter {

    public DeviceSearchPresenter(SimpleContract.Model model, SimpleContract.View2 view) {
        super(model, view);
    }

}
