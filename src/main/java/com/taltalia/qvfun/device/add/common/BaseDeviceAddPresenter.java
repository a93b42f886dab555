/*
 * Presenter base that, when built, takes the device info and add type from its view, keeps a copy
 * and pushes the same pair into its model. Later changes in the view are not picked up.
 */
package com.taltalia.qvfun.device.add.common;

import com.taltalia.qvfun.device.add.model.bean.DeviceAddInfo;
import com.taltalia.qvfun.publico.base.BasePresenter;

public abstract class BaseDeviceAddPresenter<M extends DeviceAddInfoHolder, V extends DeviceAddViewContract> extends BasePresenter<M, V> implements DeviceAddPresenterContract {
    private DeviceAddInfo deviceAddInfo;
    private int deviceAddType;

    public BaseDeviceAddPresenter(M model, V view) {
        super(model, view);
        // The view must already hold its values here, or null and 0 are stored in both presenter
        // and model.
        applyDeviceAddInfo(getView().getDeviceAddInfo(), getView().getDeviceAddType());
    }

    private void applyDeviceAddInfo(DeviceAddInfo info, int type) {
        deviceAddInfo = info;
        deviceAddType = type;
        getModel().setDeviceAddInfo(info, type);
    }

    public DeviceAddInfo getDeviceAddInfo() {
        return deviceAddInfo;
    }

    public int getDeviceAddType() {
        return deviceAddType;
    }
}
