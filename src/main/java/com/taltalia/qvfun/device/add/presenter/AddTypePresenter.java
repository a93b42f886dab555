/*
 * Drives the start step of a device add flow from the shared add info held by the base presenter.
 * start shows a reset hint for the configured category and, for add type 2, reports start success
 * unless the default config is 1 or 2. stop logs any default config other than 1 or 2 and then
 * shows the failure view.
 */
package com.taltalia.qvfun.device.add.presenter;

import com.taltalia.e.util.Logger;
import com.taltalia.qvfun.device.add.common.BaseDeviceAddPresenter;
import com.taltalia.qvfun.device.add.contract.ConfigStartContract;

public class AddTypePresenter extends BaseDeviceAddPresenter<ConfigStartContract.Model, ConfigStartContract.View2> implements ConfigStartContract.Presenter {

    public AddTypePresenter(ConfigStartContract.Model model, ConfigStartContract.View2 view) {
        super(model, view);
    }

    @Override
    public void start() {
        if (getDeviceAddInfo().getDeviceConfigInfo() != null) {
            getView().showResetHint(getDeviceAddInfo().getDeviceConfigInfo().getCategory());
        }
        // Only add type 2 reaches the switch: configDefault 1 or 2 leaves the view unchanged, and
        // any other value, such as 0 or -1, calls showStartSuccess.
        if (getDeviceAddType() == 2) {
            switch (getDeviceAddInfo().getDeviceConfigInfo().getConfigDefault()) {
                case 1: {
                    break;
                }
                case 2: {
                    break;
                }
                default: {
                    getView().showStartSuccess();
                    break;
                }
            }
        }
    }

    @Override
    public void stop() {
        switch (getDeviceAddInfo().getDeviceConfigInfo().getConfigDefault()) {
            case 1: {
                break;
            }
            case 2: {
                break;
            }
            default: {
                Logger.warn("unknown add type: "+ getDeviceAddInfo().getDeviceConfigInfo().getConfigDefault());
                break;
            }
        }
        // This runs after the switch whatever configDefault is, so stop always ends on the failure
        // view.
        getView().showFailure();
    }

}
